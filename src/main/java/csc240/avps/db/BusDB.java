package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Database access for buses, routes and stops. A route is found by map and route number. Stops are
 * shared between routes through routestopmap. SQL errors are printed and reported as false, 0 or
 * an empty list.
 */
public class BusDB {
	Connection con;
	MapDB mdb;
	VehicleDB vdb;

	public BusDB(Connection c){
		con = c;
		mdb = new MapDB(con);
		vdb = new VehicleDB(con);
	}

	/**
	 * Add a new bus.  This tracks only busses, routes, stops, and bus IDs.  Time, location, and other information
	 * must be calculated.
	 * @param registration Registration of the bus, as a String.
	 * @param mapName The name of the map on which the bus exists.
	 * @return true if added successfully.
	 */
	public boolean addBus(String registration, String mapName){
		// Only the registration is stored. The bus has no RouteID until assignRouteToBus, and
		// getBuses lists it only after that.
		try{
			String insertStatement = "INSERT INTO bus(Registration) VALUES (?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setString(1, registration);
			pstmt.executeUpdate();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println("addBus "+sqle);
			return false;
		}
	}
	
	/**
	 * Delete a bus given by its registration String.
	 * @param registration Registration String of bus to delete.
	 * @return true if deleted successfully.
	 */
	public boolean deleteBus(String registration){
		// Returns true even when no bus had that registration.
		try{
			String deleteStatement = "DELETE FROM bus WHERE Registration=?";
			PreparedStatement pstmt = con.prepareStatement(deleteStatement);
			pstmt.setString(1, registration);
			pstmt.executeUpdate();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println(sqle);
			return false;
		}
	}

	/**
	 * Check to see if a given bus exists.
	 * @param registration Bus registration string.
	 * @return TRUE if the bus exists, FALSE if not.
	 */
	public boolean busExists(String registration){  	
		try{
			String countStatement = "SELECT COUNT(*) FROM bus WHERE Registration=?;";
			PreparedStatement pstmt = con.prepareStatement(countStatement);
			pstmt.setString(1, registration);
			ResultSet result = pstmt.executeQuery();
			int answer = 0;
			while(result.next()){
				answer = result.getInt(1);
			}
			result.close();
			pstmt.close();

			return (answer>0);

		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return false;
	}

	/**
	 * Get the ID of a route, given its number and map name.
	 * @param mapName The name of the map on which the route exists.
	 * @param routeNum The bus route number.
	 * @return The ID of the route if it exists, or zero if it does not.
	 */
	public int getRouteID(String mapName, int routeNum){
		// If more than one row matches, the last one read wins. 0 also comes back on error, so
		// callers cannot tell a missing route from a failure.
		try{
			String selectStatement = "SELECT RouteID FROM busroute WHERE MapID=? AND RouteNum=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mdb.getMapID(mapName));
			pstmt.setInt(2, routeNum);
			ResultSet result = pstmt.executeQuery();
			int routeID = 0;
			while(result.next()){
				routeID = result.getInt(1);
			}
			result.close();
			pstmt.close();

			return routeID;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}

		return 0;
	}

	/**
	 * Assign a route to a bus.
	 * @param registration The bus registration string.
	 * @param mapName The name of the map on which the route exists.
	 * @param routeNum The bus route number.
	 * @return true on success.
	 */
	public boolean assignRouteToBus(String registration, String mapName, int routeNum){
		// A route that does not exist gives RouteID 0. Returns true even when no bus matched the
		// registration.
		try{
			String updateStatement = "UPDATE bus SET RouteID=? WHERE Registration=?;";
			PreparedStatement pstmt = con.prepareStatement(updateStatement);
			pstmt.setInt(1, getRouteID(mapName, routeNum));
			pstmt.setString(2, registration);
			pstmt.executeUpdate();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return false;
	}

	/**
	 * Add a new route to the database.
	 * @param routeNum The bus route number to add.
	 * @param mapName The name of the map on which the route exists.
	 * @param startCoord The Coordinate of the starting stop.
	 * @return true on success.
	 */
	public boolean addRoute(int routeNum, String mapName, Coordinate startCoord){
		// The stop is added first because busroute needs its ID. After the insert, the route ID is
		// looked up by number, and the starting stop becomes the route's first routestopmap entry.
		// The returned true covers only the busroute insert; the results of the stop helpers are
		// not checked.
		try{
			int mapID = mdb.getMapID(mapName);

			int startID = addBusStop(mapName, startCoord);

			String insertStatement = "INSERT INTO busroute(RouteNum,MapID,StartingBusStopID) VALUES(?,?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1, routeNum);
			pstmt.setInt(2, mapID);
			pstmt.setInt(3, startID);
			pstmt.executeUpdate();

			int routeID = getRouteID(mapName, routeNum);

			addStopToRoute(routeID,mapName,startID);

			pstmt.close();
			return true;

		} catch (SQLException sqle){
			System.out.println("addRoute "+sqle);
		}
		return false;
	}

	/**
	 * Delete a bus route from the database. Does not delete stops.
	 * @param routeNum Bus route number to delete.
	 * @param mapName Name of the map on which this route exists.
	 * @return true on success.
	 */
	public boolean deleteRoute(int routeNum, String mapName){
		// A missing route makes getRouteID return 0, so the delete then targets RouteID 0. This
		// method deletes no routestopmap rows.
		try{
			String deleteStatement = "DELETE FROM busroute WHERE RouteID=?;";
			PreparedStatement pstmt = con.prepareStatement(deleteStatement);
			pstmt.setInt(1, getRouteID(mapName, routeNum));
			pstmt.execute();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println("deleteRoute "+sqle);
		}
		return false;
	}

	/**
	 * Add a bus stop to a map so that it may be added to a route.  An existing stop at the same
	 * location is reused.
	 * @param mapName Map on which the stop should exist.
	 * @param coord Location of the stop as a Coordinate.
	 * @return id of the existing or newly added stop, or 0 if the stop was not successfully added.
	 */
	private int addBusStop(String mapName, Coordinate coord){
		// A stop is reused only when x and y are exactly equal as doubles. For example, (1.0, 2.0)
		// matches an existing (1.0, 2.0), but (1.0, 2.0000001) inserts a new stop. The first
		// matching row is returned.
		try{
			int mapID = mdb.getMapID(mapName);

			String selectStatement = "SELECT StopID FROM busstop WHERE MapID=? AND xcoord=? AND ycoord=?;";
			PreparedStatement spstmt = con.prepareStatement(selectStatement);
			spstmt.setInt(1, mapID);
			spstmt.setDouble(2, coord.getX());
			spstmt.setDouble(3, coord.getY());

			ResultSet sresult = spstmt.executeQuery();

			while(sresult.next()){
				Integer stop = sresult.getInt(1);
				if (stop!=null){
					sresult.close();
					spstmt.close();
					return stop;
				}
			}
			spstmt.close();

			String insertStatement = "INSERT INTO busstop(MapID,xcoord,ycoord) VALUES(?,?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1,mapID);
			pstmt.setDouble(2,coord.getX());
			pstmt.setDouble(3,coord.getY());
			pstmt.executeUpdate();
			pstmt.close();

			// Read right after the insert, before anything else is inserted on con.
			PreparedStatement getai = con.prepareStatement("SELECT LAST_INSERT_ID()");
			ResultSet results = getai.executeQuery();

			int stopID = 0;

			while(results.next()){
				stopID = results.getInt(1);
			}

			results.close();
			getai.close();
			return stopID;
		} catch (SQLException sqle) {
			System.out.println("addBusStop "+sqle);
		}
		return 0;
	}

	/**
	 * Add a bus stop to a route.
	 * @param routeID ID of the route to add the stop to.
	 * @param mapName Name of the map on which the route exists.
	 * @param stopID ID of the stop to add to the route.
	 * @return true on success.
	 */
	private boolean addStopToRoute(int routeID, String mapName, int stopID){
		// Adds by known IDs; addRoute uses it for the starting stop.
		try{
			String insertStatement = "INSERT INTO routestopmap(RouteID,StopID) VALUES(?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1,routeID);
			pstmt.setInt(2,stopID);
			pstmt.executeUpdate();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println("addStopToRoute "+sqle);
		}
		return false;
	}

	/**
	 * Add a bus stop to a route.
	 * @param mapName Name of the map on which the route exists.
	 * @param routeNum Number of the route to add the stop to.
	 * @param coord Location of the stop as a Coordinate.
	 * @return true on success.
	 */
	public boolean addStopToRoute(String mapName, int routeNum, Coordinate coord){
		// The stop row is reused when one exists at that location, but a routestopmap row is
		// inserted on every call.
		try{
			int stopID = addBusStop(mapName, coord);
			String insertStatement = "INSERT INTO routestopmap(RouteID,StopID) VALUES(?,?);";
			PreparedStatement pstmt = con.prepareStatement(insertStatement);
			pstmt.setInt(1, getRouteID(mapName, routeNum));
			pstmt.setInt(2, stopID);
			pstmt.executeUpdate();
			pstmt.close();
			return true;
		} catch (SQLException sqle){
			System.out.println("addStopToRoute! "+sqle);
		}
		return false;
	}

	/**
	 * Get all stops on a given bus route.
	 * @param mapName The name of the map on which the route exists.
	 * @param routeNum The number of the bus route to get.
	 * @return An Arraylist of Coordinate items defining a bus route.
	 */
	public ArrayList<Coordinate> getStopsOnRoute(String mapName, int routeNum){
		// Runs one lookup per routestopmap row. There is no ORDER BY, so stop order follows the
		// database's row order.
		ArrayList<Coordinate> stops = new ArrayList<Coordinate>();
		try{
			String selectStatement = "SELECT StopID FROM routestopmap WHERE RouteID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1,getRouteID(mapName, routeNum));
			ResultSet results = pstmt.executeQuery();

			while(results.next()){
				int stopID = results.getInt(1);
				String selectStop = "SELECT xcoord,ycoord FROM busstop WHERE StopID=?;";
				PreparedStatement spstmt = con.prepareStatement(selectStop);
				spstmt.setInt(1,stopID);
				ResultSet sresults = spstmt.executeQuery();
				while(sresults.next()){
					double x = sresults.getDouble(1);
					double y = sresults.getDouble(2);
					Coordinate stop = new Coordinate(x,y);
					stops.add(stop);
				}
				spstmt.close();
				sresults.close();
			}
			results.close();
			pstmt.close();
			return stops;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return stops;
	}

	/**
	 * Provide a list of all busses on a map.
	 * @param mapName The name of the map to look for busses on.
	 * @return An ArrayList of registration strings of the busses on that map.
	 */
	public ArrayList<String> getBuses(String mapName){
		// Joins through busroute, so buses without a route never appear.
		ArrayList<String> buses = new ArrayList<String>();
		try{
			int mapID = mdb.getMapID(mapName);

			String selectStatement = "SELECT bus.Registration from bus, busroute WHERE bus.RouteID=busroute.RouteID AND busroute.MapID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mapID);
			ResultSet results = pstmt.executeQuery();

			while(results.next()){
				String registration = results.getString(1);
				buses.add(registration);
			}

			results.close();
			pstmt.close();
			return buses;
		} catch (SQLException sqle){
			System.out.println(sqle);
		}
		return buses;
	}

	/**
	 * Get a list of all bus routes on a particular map.
	 * @param mapName Name of the map to get routes from.
	 * @return An ArrayList of Integers representing the unique route numbers from that map.
	 */
	public ArrayList<Integer> getRoutes(String mapName){
		ArrayList<Integer> routes = new ArrayList<Integer>();
		try{
			int mapID = mdb.getMapID(mapName);

			String selectStatement = "SELECT RouteNum FROM busroute WHERE MapID=?;";
			PreparedStatement pstmt = con.prepareStatement(selectStatement);
			pstmt.setInt(1, mapID);
			ResultSet results = pstmt.executeQuery();

			while(results.next()){
				Integer route = results.getInt(1);
				routes.add(route);
			}

			results.close();
			pstmt.close();
			return routes;
		}catch (SQLException sqle){
			System.out.println(sqle);
		}
		return routes;
	}
}
