package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Database access for named destinations on a map, each with an entry point. Names are matched
 * within one map ID.
 */
public class DestinationDB {
	Connection con;
	MapDB mdb;

	public DestinationDB(Connection c){
		con = c;
		mdb = new MapDB(con);
	}

	/**
	 * Get the name of a destination, given its ID number.
	 * @param destinationID ID of the destination to pull name for.
	 * @return Name the string name of the destination, or an empty string if it can't be found.
	 */
	public String getName(int destinationID){
		// If several rows match, the last one read wins. An empty result also means an error.
		String name = "";
		try{
			String selectStatement = "SELECT Name FROM destination WHERE DestID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, destinationID);

			ResultSet result = pstmt.executeQuery();
			while (result.next()){
				name = result.getString(1);
			}
			
			result.close();
			pstmt.close();

		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return name;
	}
	
	/**
	 * Get the ID number of a destination building, given its name.
	 * @param mapName Map on which this location should be found.
	 * @param destName Name of the building to find ID for.
	 * @return The ID number of the destination, or zero if it can't be found.
	 */
	public int getDestinationID(String mapName, String destName){
		// Stays 0 when nothing matches or on error. With several matches, the last one read wins.
		int id=0;
		try{
			String selectStatement = "SELECT DestID FROM destination WHERE MapID=? AND Name=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			pstmt.setString(2, destName);
			ResultSet results = pstmt.executeQuery();
			while(results.next()){
				id = results.getInt(1);
			}
			results.close();
			pstmt.close();

		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return id;
	}
	
	/**
	 * Adds a new destination to the database.
	 * @param mapName Name of the map on which the destination exists.
	 * @param destName Name to give the destination.
	 * @param inPoint Projected location (as a Coordinate) of the building's entrance point.
	 */
	public void addDestination(String mapName, String destName, Coordinate inPoint){
		// Errors are only printed; the caller gets no sign that the insert failed.
		try{
			String insertStatement = "INSERT INTO destination(MapID, Name, xcoord, ycoord) VALUES(?,?,?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			pstmt.setString(2,destName);
			pstmt.setDouble(3,inPoint.getX());
			pstmt.setDouble(4,inPoint.getY());
			pstmt.execute();
			pstmt.close();
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
	}
	
	/**
	 * Delete a named destination from the database.
	 * @param mapName Map on which the destination to delete exists.
	 * @param destName Name of destination to delete.
	 */
	public void deleteDestination(String mapName, String destName){
		// Removes every row with that name on the map, not just one.
		try{
			String deleteStatement = "DELETE FROM destination WHERE MapID=? and Name=?;";
			PreparedStatement pstmt = con.prepareStatement(deleteStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			pstmt.setString(2, destName);
			pstmt.execute();
			pstmt.close();
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
	}
	
	/**
	 * Get a list of all destinations on a given map.
	 * @param mapName The name of the map to retrieve destinations from.
	 * @return A list of strings specifying destination names.
	 */
	public ArrayList<String> getDestinations(String mapName){
		ArrayList<String> dests = new ArrayList<String>();
		try{
			String selectStatement = "SELECT Name FROM destination WHERE MapID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			ResultSet results = pstmt.executeQuery();
			
			while (results.next()){
				String dest = results.getString(1);
				dests.add(dest);
			}
			
			results.close();
			pstmt.close();
			return dests;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return dests;
	}
	
	/**
	 * Get a destination's entry point as a Coordinate.
	 * @param mapName Name of the map to look for the destination on.
	 * @param destName Name of the destination to find.
	 * @return The destination's entry point location as a Coordinate.
	 */
	public Coordinate getInPoint(String mapName, String destName){
		// Stays (0,0) when nothing matches or on error, which looks the same as an entry point at
		// the origin. With several matches, the last row's values win.
		Coordinate point = new Coordinate(0,0);
		try{
			String selectStatement = "SELECT xcoord,ycoord FROM destination WHERE MapID=? AND Name=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			pstmt.setString(2, destName);
			
			ResultSet results = pstmt.executeQuery();
			while(results.next()){
				 point.setX(results.getDouble(1));
				 point.setY(results.getDouble(2));
			}
			
			results.close();
			pstmt.close();
			return point;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return point;
	}
}
