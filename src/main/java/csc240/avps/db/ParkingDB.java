/*
 * Stores car parks, their parking spaces and the vehicles in them, each car park named by a map
 * name plus a car-park number. Most methods first turn that pair into the carpark pid with
 * getParkID, which itself asks MapDB for the MapID, and then bind the pid into a parkingspace or
 * vehicle query. Occupancy is kept as the strings 'true' and 'false' in the Occupied column:
 * addSpaces writes 'false', occupySpace and leaveSpace flip it, and the free-space queries count
 * or pick rows still at 'false'. SQL errors are printed and become 0, false, a (0,0) coordinate or
 * the list built so far.
 */
package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ParkingDB
{
    Connection con;
    /**
     * Turns map names into MapIDs; it runs on the same connection, so its lookups and the queries
     * here share one session.
     */
    MapDB mdb;
    public ParkingDB(Connection c){ con = c; mdb = new MapDB(con);}
    
    /*
     * The next two methods retrieve information about parking addresses
     */
    public int getParkID(String mapName, int number)
    {
        // Stays 0 when the car park is unknown or the query fails; addSpaces treats that 0 as
        // failure, while the counting methods simply query with pid 0.
        int id = 0;
        try
        {
            String selectStatement = "SELECT pid FROM carpark WHERE ParkNum=? AND MapID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, number);
            // getMapID runs a full query of its own while this statement is being bound; an
            // unknown map binds MapID 0.
            pstmt.setInt(2,mdb.getMapID(mapName));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                id = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return id;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
         }
        return id;
    }
    
        /**
         * Inverse of getParkID: turns a pid back into its ParkNum, or 0 when nothing matches.
         */
        public int getParkNumber(int parkID)
    {
        int parkNumber = 0;
        try
        {
            String selectStatement = "SELECT ParkNum FROM carpark WHERE pid=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, parkID);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                parkNumber = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return parkNumber;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
         }
        return parkNumber;
    }
    
    /*
     * Adds a carpark to a table
     */
    public boolean addCarPark(String mapName, int number, Coordinate coord)
    {
        try
        {
            // Resolved before the insert; an unknown map name gives 0, and the row is inserted
            // with that MapID.
            int mapID = mdb.getMapID(mapName);
            String insertStatement = "INSERT INTO carpark(ParkNum, MapID, xcoord, ycoord) VALUES (?,?,?,?);";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            pstmt.setInt(1, number);
            pstmt.setInt(2,mapID);
            pstmt.setDouble(3, coord.getX());
            pstmt.setDouble(4, coord.getY());
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
                     }
    }
    /*
     * Deletes a car park from the table
     */
    public boolean deleteCarPark(String mapName, int number)
    {
       try
       {
           String deleteStatement = "DELETE FROM carpark WHERE ParkNum=? AND MapID=?;";
           PreparedStatement pstmt = con.prepareStatement(deleteStatement);
           pstmt.setInt(1, number);
           pstmt.setInt(2, mdb.getMapID(mapName));
           // The update count is not checked, so true comes back even when no car park matched.
           pstmt.execute();
           pstmt.close();
           return true;
       }catch(SQLException sqle) {
            System.out.println(sqle);
            return false;
       }
    }
    
    
    /*
     * This will return the coordinates of a car park
     */
    public Coordinate getPosition(String mapName, int parkNumber)
    {
        // Starts at (0,0), which is what comes back when no row matches or the query fails; with
        // several matches the last row's values are kept.
        Coordinate pos = new Coordinate(0.0,0.0);
        try
        {
            String selectStatement = "SELECT xcoord,ycoord FROM carpark WHERE MapID=? AND ParkNum=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,mdb.getMapID(mapName));
            pstmt.setInt(2, parkNumber);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                double x = result.getDouble(1);
                double y = result.getDouble(2);
                pos.setX(x);
                pos.setY(y);
            }
            result.close();
            pstmt.close();
            return pos;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return pos;
    }
    
    /*
     * Used to add parking spaces of a certain type to the database
     */
    public boolean addSpaces(String mapName, int parkNumber, String type, int spacesNumber)
    {
        try
        {
            // The park ID is resolved once and shared by every row inserted below.
            // An unknown car park or a failed lookup gives 0, and then nothing is inserted.
            int parkID = getParkID(mapName, parkNumber);
            if(parkID == 0)
                return false;
            // Every new space is inserted unoccupied, using the same 'false' string that the
            // free-space queries filter on.
            String insertStatement = "INSERT INTO parkingspace(ParkID, Type, Occupied) VALUES(?,?,'false');";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            pstmt.setInt(1, parkID);
            pstmt.setString(2, type);
            // One bound statement is run spacesNumber times: for example, spacesNumber 3 with type
            // T adds three rows with the same ParkID and type T. A zero or negative count inserts
            // nothing but still returns true.
            for(int i=0; i < spacesNumber; i++)
                pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
         }
    }
  /*
   * Returns the number of spaces of a type in a car park
   */
    public int getSpacesNum(String mapName, int parkNumber, String type)
    {
        int count = 0;
        try
        {
            String selectStatement = "SELECT COUNT(*) FROM parkingspace WHERE ParkID=? AND Type=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getParkID(mapName, parkNumber));
            pstmt.setString(2, type);
            ResultSet result = pstmt.executeQuery();
            // COUNT(*) always yields exactly one row, so the loop reads one value; an unknown car
            // park is counted under pid 0.
            while(result.next())
            {
                count = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return count;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     }
        return count;
    }
    /*
     * Returns total number of spaces in the car park
     */
   public int getAllSpacesNum(String mapName, int parkNumber)
    {
        int count = 0;
        try
        {
            // Same query as getSpacesNum without the Type filter, so spaces of every type are
            // counted.
            String selectStatement = "SELECT COUNT(*) FROM parkingspace WHERE ParkID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getParkID(mapName, parkNumber));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                count = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return count;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     }
        return count;
    }
        /*
         * Returns how many spaces are free.
         */
    public int getFreeSpacesNum(String mapName, int parkNumber, String type)
    {
        int count = 0;
        try
        {
            // Free means Occupied holds exactly 'false'; any other stored value counts as taken.
            String selectStatement = "SELECT COUNT(*) FROM parkingspace WHERE ParkID=? AND Type=? AND Occupied='false';";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getParkID(mapName, parkNumber));
            pstmt.setString(2, type);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                count = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return count;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
         }
        return count;
    }
    /*
     * Gets total number of free spaces in the current car park
     */
    public int getAllFreeSpacesNum(String mapName, int parkNumber)
    {
        int count = 0;
        try
        {
            // Pairs the free test of getFreeSpacesNum with the all-types scope of getAllSpacesNum.
            String selectStatement = "SELECT COUNT(*) FROM parkingspace WHERE ParkID=? AND Occupied='false';";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getParkID(mapName, parkNumber));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                count = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return count;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                 }
        return count;
    }
    
    
    /*
     * Returns one free space so that a vehicle can occupy it
     */
    public int getFreeSpace(String mapName, int parkNumber, String type)
    {
        int spaceID=0;
        try
        {
            // There is no ORDER BY, so which free space comes first is up to the database.
            String selectStatement = "SELECT SpaceID FROM parkingspace WHERE ParkID=? AND Type=? AND Occupied='false';";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getParkID(mapName, parkNumber));
            pstmt.setString(2, type);
            ResultSet result = pstmt.executeQuery();
            // Only the first row is read; 0 means no free space of this type or an error. The
            // space is not marked taken here, so callers pass the returned ID on to occupySpace.
            if (result.next())
            {
                 spaceID = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return spaceID;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
         }
        return spaceID;
    }
    /*
     * This occupies a space. It does not check that the space is free.
     * This one can also be used to turn a parking spot full
     */
    protected boolean occupySpace(int spaceID)
    {
        try
        {
            // Sets the flag whatever its current value, and returns true even when no SpaceID
            // matched, as the update count is ignored.
            String updateStatement = "UPDATE parkingspace SET Occupied='true' WHERE SpaceID=?;";
            PreparedStatement pstmt = con.prepareStatement(updateStatement);
            pstmt.setInt(1,spaceID);
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle){
                     System.out.println(sqle);
                     return false;
                     }
    }
    /*
     * This one empties a space.
     */
        protected boolean leaveSpace(int spaceID)
    {
        try
        {
            // Writes back 'false', the value getFreeSpace and the free counts look for, so the
            // space can be handed out again.
            String updateStatement = "UPDATE parkingspace SET Occupied='false' WHERE SpaceID=?;";
            PreparedStatement pstmt = con.prepareStatement(updateStatement);
            pstmt.setInt(1,spaceID);
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle){
                     System.out.println(sqle);
                     return false;
                     }
    }
        /*
         * Returns the number plates of vehicles within a car park
         */
   public ArrayList<String> getVehicles(String mapName, int parkNumber, String type)
    {
        ArrayList<String> vehicles = new ArrayList<>();
        try
        {
            // Vehicles point at their car park through their own ParkID column, which holds the
            // carpark pid, so the car-park number is converted first.
            String selectStatement = "SELECT Registration FROM vehicle WHERE ParkID = ?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,getParkID(mapName, parkNumber));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                    String reg = result.getString(1);
                    vehicles.add(reg);
            }
            result.close();
            pstmt.close();
            return vehicles;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return vehicles;
        
    }  

   public int getParkNumberOfSpace(int spaceID)
   {
       int parkNumber = 0;
       try
       {
           String selectStatement = "SELECT ParkID FROM parkingspace WHERE SpaceID=?;";
           PreparedStatement pstmt = con.prepareStatement(selectStatement);
           pstmt.setInt(1, spaceID);
           ResultSet result = pstmt.executeQuery();
           while(result.next())
           {
               // Two steps: the space's ParkID (a carpark pid) is read, then getParkNumber turns
               // it into the ParkNum, opening a second statement while this result set is still
               // open. The map is not returned, so the number alone does not single out a car park
               // across maps.
               parkNumber = getParkNumber(result.getInt(1));
           }
           result.close();
           pstmt.close();
           return parkNumber;
       }catch(SQLException sqle) { System.out.println(sqle);}
       return parkNumber;
   }
    /*
     * Retrieves all the car parks of a map.
     */
    public ArrayList<Integer> getCarParks(String mapName)
    {
        ArrayList<Integer> carParks = new ArrayList<>();
        try
        {
            // Lists car-park numbers, not pids, in database order; an unknown map is queried as
            // MapID 0.
            String selectStatement = "SELECT ParkNum FROM carpark WHERE MapID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,mdb.getMapID(mapName));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                   Integer parkNum = result.getInt(1);
                   carParks.add(parkNum);
            }
            result.close();
            pstmt.close();
            return carParks;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return carParks;
    }
}
