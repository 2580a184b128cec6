/*
 * Stores building outlines for a map in a relational database and reads them back over one shared
 * JDBC connection. addBuilding inserts the building row and takes its generated key through
 * LAST_INSERT_ID. It then calls addPolyPoint for the start point and each outline point, and
 * addCutout for each hole; the getters rebuild those lists by building ID. Outline points are tied
 * to the building through buildingpolymap, while addCutout gives its points a CutoutID and does
 * not map them there, so getPolyPoints leaves them out. Each query method catches SQLException,
 * prints it and returns false, 0, a (0,0) point or the list gathered so far.
 */
package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class BuildingDB {
	/**
	 * Shared with the MapDB helper built in the constructor, so map lookups and building writes
	 * run on the same connection.
	 */
	Connection con;
	MapDB mdb;

	public BuildingDB(Connection c){
		con = c;
		mdb = new MapDB(con);
	}

	// Create a new building, given its starting point, polygon points and cutouts.  Return true after adding
	// them all to the database, or false if a database error occurred.
	public boolean addBuilding(String mapName, Coordinate startpoint, ArrayList<Coordinate> polypoints, ArrayList<ArrayList<Coordinate>> cutoutpolypoints){
		try{
			int mapID = mdb.getMapID(mapName);
			String insertStatement = "INSERT INTO building(MapID) VALUES(?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1,mapID);
			pstmt.execute();
			pstmt.close();

			// LAST_INSERT_ID is per connection in MySQL and reports the key of the most recent
			// insert, so this must run before any other insert on con; if no row comes back,
			// buildingID stays 0.
			PreparedStatement lastIDStmt = con.prepareStatement("SELECT LAST_INSERT_ID();");
			ResultSet results = lastIDStmt.executeQuery();
			int buildingID = 0;
			while(results.next()){
				buildingID = results.getInt(1);
			}
			results.close();
			lastIDStmt.close();

			// The start point is saved as an ordinary outline point, mapped to the building, and
			// its id is stored in StartPoint; so a start plus three polypoints makes getPolyPoints
			// return four coordinates.
			int startID = addPolyPoint(buildingID, startpoint);
			String updateStatement = "UPDATE building SET StartPoint=? WHERE BuildingID=?;";
			PreparedStatement update = con.prepareStatement(updateStatement);
			update.setInt(1, startID);
			update.setInt(2, buildingID);
			update.execute();
			update.close();

			Iterator<Coordinate> polys = polypoints.iterator();
			while(polys.hasNext()){
				Coordinate poly = polys.next();
				addPolyPoint(buildingID, poly);
			}

			// addPolyPoint and addCutout catch their own errors and only print them, so a failure
			// in one point or cutout still leaves this method returning true.
			Iterator<ArrayList<Coordinate>> cutouts = cutoutpolypoints.iterator();
			while(cutouts.hasNext()){
				ArrayList<Coordinate> cutout = cutouts.next();
				addCutout(buildingID, cutout);
			}

			return true;
		} catch (SQLException sqle){
			System.out.println(sqle);
			return false;
		}
	}

	/**
	 * Inserts one point, reads its generated id and links it to the building in buildingpolymap;
	 * returns that id, or 0 if the id query returns no row or an SQL error occurs.
	 */
	protected int addPolyPoint(int buildingID, Coordinate point){
		try{
			String insertStatement = "INSERT INTO polypoint(xcoord,ycoord) VALUES(?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);

			pstmt.setDouble(1,point.getX());
			pstmt.setDouble(2, point.getY());
			pstmt.execute();
			pstmt.close();

			PreparedStatement getid = con.prepareStatement("SELECT LAST_INSERT_ID();");
			ResultSet result = getid.executeQuery();
			int polyID = 0;
			while(result.next()){
				polyID = result.getInt(1);
				String mapStatement = "INSERT INTO buildingpolymap(BuildingID,PolyPointID) VALUES(?,?);";
				PreparedStatement mappoly = con.prepareStatement(mapStatement);

				mappoly.setInt(1, buildingID);
				mappoly.setInt(2, polyID);
				mappoly.execute();
				mappoly.close();
			}

			result.close();
			getid.close();
			return polyID;
		} catch (SQLException sqle){
			System.out.println(sqle);
			return 0;
		}
	}

	public ArrayList<Coordinate> getPolyPoints(int buildingID){
		ArrayList<Coordinate> polypoints = new ArrayList<Coordinate>();
		try{
			String selectStatement = "SELECT p.xcoord, p.ycoord FROM polypoint p, buildingpolymap bp WHERE bp.BuildingID=? AND bp.PolyPointID = p.PolyPointID;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);

			pstmt.setInt(1, buildingID);
			ResultSet coords = pstmt.executeQuery();
			while(coords.next()){
				Coordinate point = new Coordinate(coords.getDouble(1),coords.getDouble(2));
				polypoints.add(point);
			}

			coords.close();
			pstmt.close();
			return polypoints;

		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return polypoints;
	}

	public Coordinate getStartPoint(int buildingID){
		// (0,0) is returned when the building or its StartPoint row is missing, which cannot be
		// told apart from a start point at the origin.
		Coordinate point = new Coordinate(0,0);
		try{
			String selectStatement = "SELECT p.xcoord, p.ycoord FROM polypoint p, building b WHERE b.BuildingID=? AND b.StartPoint=p.PolyPointID;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);

			pstmt.setInt(1, buildingID);
			ResultSet coord = pstmt.executeQuery();

			while(coord.next()){
				point.setCoordinate(coord.getDouble(1), coord.getDouble(2));
			}
			coord.close();
			pstmt.close();

			return point;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return point;
	}

	/**
	 * The point IDs are gathered before the building row is deleted, so this lookup does not
	 * depend on the mapping rows afterwards. The database deletes the mapping rows, the cutout
	 * rows and their points with the building row (ON DELETE CASCADE in schema.sql).
	 */
	public boolean deleteBuilding(int buildingID){
		try{
			String selectStatement = "SELECT p.PolyPointID FROM polypoint p, buildingpolymap bp WHERE p.PolyPointID=bp.PolyPointID AND bp.BuildingID=?;";
			PreparedStatement spstmt = con.prepareStatement(selectStatement);
			spstmt.setInt(1, buildingID);

			ArrayList<Integer> polys = new ArrayList<Integer>();

			ResultSet results = spstmt.executeQuery();

			while(results.next()){
				Integer polyID = results.getInt(1);
				polys.add(polyID);
			}
			results.close();
			spstmt.close();

			String deleteStatement = "DELETE FROM building WHERE BuildingID=?;";
			PreparedStatement pstmt = con.prepareStatement(deleteStatement);
			pstmt.setInt(1, buildingID);
			pstmt.execute();
			pstmt.close();

			// The ids collected before the building delete pick out the outline points; one
			// prepared statement is re-executed with a new parameter per id.
			String dStatement = "DELETE FROM polypoint WHERE PolyPointID=?;";
			PreparedStatement dpstmt = con.prepareStatement(dStatement);
			Iterator<Integer> polysit = polys.iterator();
			while(polysit.hasNext()){
				dpstmt.setInt(1, polysit.next());
				dpstmt.execute();
			}

			dpstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println(sqle);
			return false;
		}
	}

	public ArrayList<Integer> getBuildings(String mapName){
		ArrayList<Integer> buildings = new ArrayList<Integer>();
		try{
			// Returns building ids for the named map, empty if none match or the query fails.
			String selectStatement = "SELECT BuildingID FROM building WHERE MapID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));

			ResultSet result = pstmt.executeQuery();

			while(result.next()){
				buildings.add(result.getInt(1));
			}

			result.close();
			pstmt.close();

			return buildings;

		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return buildings;
	}
	
	/**
	 * Add a cutout to a particular building.
	 * @param buildingID ID of building to add cutout to.
	 * @param polys Polygon points to define the cutout shape.
	 * @return True if added successfully.
	 */
	protected boolean addCutout(int buildingID, ArrayList<Coordinate> polys){
		try{
			// The cutout row gets its own key, and each point then stores that key in CutoutID
			// rather than being linked through buildingpolymap.
			String cutoutInsertStatement = "INSERT INTO cutout(BuildingID) VALUES(?);";
			PreparedStatement pstmt = con.prepareStatement(cutoutInsertStatement);
			pstmt.setInt(1, buildingID);
			pstmt.execute();

			pstmt.close();
			PreparedStatement getID = con.prepareStatement("SELECT LAST_INSERT_ID();");
			ResultSet results = getID.executeQuery();
			while(results.next()){
				int cutID = results.getInt(1);
				String polyInsertStatement = "INSERT INTO polypoint(xcoord,ycoord,CutoutID) VALUES(?,?,?);";
				PreparedStatement inpstmt = con.prepareStatement(polyInsertStatement);
				// Parameter 3 is bound once before the loop because JDBC keeps parameter values
				// across executions; only x and y change per point.
				inpstmt.setInt(3, cutID);
				Iterator<Coordinate> coords = polys.iterator();
				while(coords.hasNext()){
					Coordinate coord = coords.next();
					inpstmt.setDouble(1, coord.getX());
					inpstmt.setDouble(2, coord.getY());
					inpstmt.execute();
				}
				inpstmt.close();
			}

			results.close();
			getID.close();
			return true;
		} catch (SQLException sqle){
			System.out.println(sqle);
			return false;
		}
	}
	
	/**
	 * Provide a set of all cutouts in a building.  Each cutout is a list of Coordinate points defining
	 * its shape.
	 * @param buildingID ID of the building to pull cutouts from.
	 * @return A set of cutouts from the building with the supplied ID.
	 */
	public ArrayList<ArrayList<Coordinate>> getCutouts(int buildingID){
		ArrayList<ArrayList<Coordinate>> cutouts = new ArrayList<ArrayList<Coordinate>>();
		try{
			String selectStatement = "SELECT CutoutID FROM cutout WHERE BuildingID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, buildingID);

			ResultSet results = pstmt.executeQuery();

			// One extra query runs per cutout; a cutout with no points still adds an empty list,
			// keeping one inner list per cutout row.
			while(results.next()){
				int cutID = results.getInt(1);
				String sStmt = "SELECT xcoord,ycoord FROM polypoint WHERE CutoutID=?;";
				PreparedStatement spstmt = con.prepareStatement(sStmt);
				spstmt.setInt(1, cutID);

				ResultSet sresults = spstmt.executeQuery();

				ArrayList<Coordinate> cutout = new ArrayList<Coordinate>();
				while (sresults.next()){
					double x = sresults.getDouble(1);
					double y = sresults.getDouble(2);
					cutout.add(new Coordinate(x,y));
				}

				cutouts.add(cutout);
				sresults.close();
				spstmt.close();
			}

			results.close();
			pstmt.close();

			return cutouts;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return cutouts;
	}
}
