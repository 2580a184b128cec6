/*
 * Manages a map's road network in the database: road segments, the coordinates of each segment,
 * one-way and speed-limit signs, open or closed state, and entrances. Callers name a segment by
 * map name and segment number; getSegmentID turns that pair into the roadsegment key (itself
 * through MapDB.getMapID), and most other methods bind that key into their statement. Coordinates
 * live in segmentcoord and are tied to segments through the segmentcoordmap link table that
 * addCoord fills. The Closed flag is stored as the strings 'true' and 'false'. SQL errors are
 * printed and mapped to false, 0, a (0,0) coordinate or the list built so far.
 */
package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class RoadDB 
{
    Connection con;
    /**
     * Turns map names into MapIDs; it is built on the same connection as this class.
     */
    MapDB mdb;
    
    public RoadDB(Connection c){ con = c; mdb = new MapDB(con); }
    
    /*
     * This will add a road segment to a traffic grid
     */
    public boolean addRoadSegment(String mapName, int segmentNo) {
         try
        {
            // Every new segment starts open: Closed is written as the string 'false', which
            // roadOpen reads as open.
            String insertStatement = "INSERT INTO roadsegment(MapID, SegmentNum, Closed) VALUES(?,?,'false');";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            // The MapID lookup runs while binding, so an unknown map inserts the segment under
            // MapID 0.
            pstmt.setInt(1, mdb.getMapID(mapName));
            pstmt.setInt(2,segmentNo);
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
                     }
    }
    /*
     * Returns the segment ID
     */
      public int getSegmentID(String mapName, int segmentNo)
    {
        // Zero means no matching segment or a failed query; with duplicate (MapID, SegmentNum)
        // rows the last one read is returned.
        int segmentID = 0;
        try
        {
            String selectStatement = "SELECT SegmentID FROM roadsegment WHERE MapID=? AND SegmentNum=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, mdb.getMapID(mapName));
            pstmt.setInt(2,segmentNo);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                segmentID = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return segmentID;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                 }
        return segmentID;
    }
      //The lines below return the segment number of a given segment ID
        public int getSegmentNum(int segmentID)
    {
        // Inverse of getSegmentID; 0 when no segment has this ID or the query fails.
        int segmentNum = 0;
        try
        {
            String selectStatement = "SELECT SegmentNum FROM roadsegment WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, segmentID);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                segmentNum = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return segmentNum;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                 }
        return segmentNum;
    }
    /*
     * This will delete a road segment from the database
     */
    public boolean deleteRoadSegment(String mapName, int segmentNo)
    {
        try
        {
            // Deletes by SegmentID rather than by map and number, so the ID lookup runs first; an
            // unknown segment is bound as 0 and the method still returns true.
            String deleteStatement = "DELETE FROM roadsegment WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(deleteStatement);
            pstmt.setInt(1, getSegmentID(mapName, segmentNo));
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
            System.out.println(sqle);
            return false;
        }
        
    }
    
        
    /*
     * Returns the segment numbers of all road segments of a map
     */
     public ArrayList<Integer> getSegments(String mapName)
    {
        ArrayList<Integer> segments = new ArrayList<>();
        try
        {
           // Returns segment numbers, not SegmentIDs, in database order; an unknown map is queried
           // as MapID 0.
           String selectStatement = "SELECT SegmentNum FROM roadsegment WHERE MapID=?;";
           PreparedStatement pstmt = con.prepareStatement(selectStatement);
           pstmt.setInt(1, mdb.getMapID(mapName));
           ResultSet result = pstmt.executeQuery();
           while(result.next())
           {
                   Integer segmentNum = result.getInt(1);
                   segments.add(segmentNum);
           }
           result.close();
           pstmt.close();
           return segments;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                }
       return segments;
    }
    /*
     * The next two methods are used to handle the coordinates of road segments
     */
    public boolean addCoord(String mapName, int segmentNo, Coordinate coord)
    {
        try
        {
            // The coordinate row records only its map; which segment it belongs to is written
            // separately to segmentcoordmap below.
            String insertStatement = "INSERT INTO segmentcoord(xcoord, ycoord, MapID) VALUES(?,?,?);";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            pstmt.setDouble(1, coord.getX());
            pstmt.setDouble(2, coord.getY());
            pstmt.setInt(3, mdb.getMapID(mapName));
            pstmt.execute();
            
            //We create a map to know to which road segment the coordinate belongs
            String idStatement = "SELECT LAST_INSERT_ID();";
            // LAST_INSERT_ID() is MySQL's per-connection last generated key, so it has to run on
            // con right after the insert above and before any other insert on this connection, or
            // a different CoordID would be linked.
            PreparedStatement idpstmt = con.prepareStatement(idStatement);
            ResultSet result = idpstmt.executeQuery();
            while(result.next())
            {
                int coordID = result.getInt(1);
                String insertMap = "INSERT INTO segmentcoordmap(SegmentID, CoordID) VALUES(?,?);";
                PreparedStatement ipstmt = con.prepareStatement(insertMap);
                // The segment is looked up only after the new ID is read; that lookup is a SELECT,
                // so it leaves LAST_INSERT_ID unchanged. An unknown segment links the coordinate
                // to SegmentID 0.
                ipstmt.setInt(1,getSegmentID(mapName,segmentNo));
                ipstmt.setInt(2, coordID);
                ipstmt.execute();
                ipstmt.close();
            }
            result.close();
            idpstmt.close();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
                     }
    }
    
    //Returns the coordinates of a road segment
    public ArrayList<Coordinate> getCoords(String mapName,int segmentNo)
    {
        ArrayList<Coordinate> coords = new ArrayList<>();
        try
        {
            // Joins each coordinate to its link row; with no ORDER BY, the order of the points
            // along the segment is whatever the database returns.
            String selectStatement = "SELECT s.xcoord, s.ycoord FROM segmentcoord s, segmentcoordmap m "
                                   + "WHERE s.CoordID=m.CoordID AND m.SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1, getSegmentID(mapName, segmentNo));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                double x = result.getDouble(1);
                double y = result.getDouble(2);
                coords.add(new Coordinate(x,y));
            }
            result.close();
            pstmt.close();
            return coords;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return coords;
    }
    /*
     * The following methods retrieve various signs that the roads may have
     */
    
    //These are used for one-way road segments
    public boolean isOneWay(String mapName, int segmentNo)
    {
        try
        {
            // One or more onewaysign rows for the segment mean one-way; inside the branch below
            // the result set and statement are closed before returning, because the return skips
            // the closes that follow it.
            String selectStatement = "SELECT COUNT(*) FROM onewaysign WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            ResultSet result = pstmt.executeQuery();
            if(result.next())
            {
                int exists = result.getInt(1);
                result.close();
                pstmt.close();
                if(exists > 0)
                {
                    return true;
                }else{
                    return false;
                }
            }
            result.close();
            pstmt.close();
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
           // Reached when the query fails, so any error reports the segment as two-way.
           return false;
    }
    
    //Given a road segment this retrieves the coordinates of the one-way sign
    public Coordinate getOneWayEntry(String mapName, int segmentNo)
    {
        // Stays (0,0) when the segment has no sign; with several signs the last row read wins.
        Coordinate coord = new Coordinate(0.0,0.0);
        try
        {
            String selectStatement = "SELECT xcoord, ycoord FROM onewaysign WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                    double x = result.getDouble(1);
                    double y = result.getDouble(2);
                    coord.setCoordinate(x, y);   
            }
            result.close();
            pstmt.close();
            return coord;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return coord;
    }
    
    //Returns the road segments that are one way
    public ArrayList<Integer> getOneWayRoads(String mapName)
    {
        ArrayList<Integer> roads = new ArrayList<>();
        try
        {
            // The map filter is on the sign's MapID, not the segment's; a segment with two sign
            // rows appears twice in the list.
            String selectStatement = "SELECT r.SegmentNum FROM roadsegment r, onewaysign o "
            		                  + "WHERE r.SegmentID=o.SegmentID AND o.MapID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,mdb.getMapID(mapName));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                Integer road = result.getInt(1);
                roads.add(road);
            }
            result.close();
            pstmt.close();
            return roads;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return roads;
       
    }
    
    //Speed Limit signs
    public int getSpeedLimit(String mapName, int segmentNo)
    {
        // 0 mph stands for no sign, an unknown segment or an error; with several signs the last
        // one read is returned.
        int mph = 0;
        try
        {
            String selectStatement = "SELECT Mph FROM speedlimitsign WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                mph = result.getInt(1);
            }
            result.close();
            pstmt.close();
            return mph;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return mph;
    }
    
    //These are used to close and open a road segment
    public boolean closeRoad(String mapName, int segmentNo)
    {
        try
        {
            // Only the string flag changes; the segment and its coordinates stay in place, and
            // true is returned even when no row matched.
            String updateStatement = "UPDATE roadsegment SET Closed='true' WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(updateStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle){
                     System.out.println(sqle);
                     return false;
                     }
    }
    public boolean openRoad(String mapName, int segmentNo)
    {
        try
        {
            // Mirror of closeRoad, writing back the 'false' value that addRoadSegment starts with.
            String updateStatement = "UPDATE roadsegment SET Closed='false' WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(updateStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            pstmt.execute();
            pstmt.close();
            return true;
        }catch(SQLException sqle){
                     System.out.println(sqle);
                     return false;
                     }
    }
    
    //Returns true if the road segment is open
    public boolean roadOpen(String mapName, int segmentNo)
    {
        // Starts false, so a missing segment or a failed query reports the road as closed.
        boolean open = false;
        try
        {
            String selectStatement = "SELECT Closed FROM roadsegment WHERE SegmentID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,getSegmentID(mapName, segmentNo));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                String closed = result.getString(1);
                // Only the exact string 'false' means open; any other value stored in Closed
                // counts as closed.
                if(closed.equals("false"))
                {
                    open = true;
                }else{
                     open = false;
                     }
            }
            result.close();
            pstmt.close();
            return open;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return open;
    }
    /*
     * Entrances methods work the same as with the car parks
     */
    public boolean addEntrance(String mapName, int number, Coordinate coord)
    {
       try
       {
            // Entrances keep their coordinate directly on the row, unlike road segments, which use
            // segmentcoord plus a link table.
            String insertStatement = "INSERT INTO entrance(MapID, Number, xcoord, ycoord) VALUES(?,?,?,?);";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            pstmt.setInt(1, mdb.getMapID(mapName));
            pstmt.setInt(2,number);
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
    /**
     * Returns the map's entrance numbers in database order; getEntrance turns one of them back
     * into a coordinate.
     */
    public ArrayList<Integer> getEntrances(String mapName)
    {
        ArrayList<Integer> entrances = new ArrayList<>();
        try
        {
            String selectStatement = "SELECT Number FROM entrance WHERE MapID=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,mdb.getMapID(mapName));
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                   Integer num = result.getInt(1);
                   entrances.add(num);
            }
            result.close();
            pstmt.close();
            return entrances;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return entrances;
    }
    //Get entrance by number
    public Coordinate getEntrance(String mapName, int number)
    {
        // (0,0) comes back when no entrance has this number or the query fails, so it cannot be
        // told apart from a real entrance at the origin.
        Coordinate coord = new Coordinate(0.0,0.0);
        try
        {
            String selectStatement = "SELECT xcoord, ycoord FROM entrance WHERE MapID=? AND Number=?;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setInt(1,mdb.getMapID(mapName));
            pstmt.setInt(2, number);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                double x = result.getDouble(1);
                double y = result.getDouble(2);
                coord.setCoordinate(x, y);
            }
            result.close();
            pstmt.close();
            return coord;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                  }
        return coord;
    }
}
