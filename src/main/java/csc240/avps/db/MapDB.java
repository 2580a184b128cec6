/*
 * Keeps the map table: adds, deletes, counts and lists maps by name, and turns a map name into its
 * MapID. ParkingDB and RoadDB each build a MapDB on the connection they were given and call
 * getMapID before their own queries, since their tables are keyed by MapID rather than by name.
 * Each query method catches SQLException, prints it and returns false, 0 or the list built so far
 * instead of throwing.
 */
package csc240.avps.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MapDB 
{
    /**
     * Used by every statement here and never closed by this class, so the caller keeps ownership
     * of it.
     */
    Connection con;
    
    public MapDB(Connection c){ con = c;}
    
    protected int getMapID(String mapName)
    {
        // Stays 0 when no row matches or the query fails, so callers cannot tell those cases
        // apart; if several maps share the name, the last row read wins.
        int mapID = 0;
        try
        {
            String selectStatement = "SELECT MapID FROM map WHERE Name=?";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            pstmt.setString(1,mapName);
            ResultSet results = pstmt.executeQuery();
            while(results.next())
            {
                mapID = results.getInt(1);
            }
            results.close();
            pstmt.close();
        }catch(SQLException sqle) {
                     System.out.println(sqle);
        }
        return mapID;
    }
  /*
   * Adds a map to the AVPS
   */
public boolean addMap(String mapName)
{
       try
        {
            String insertStatement = "INSERT INTO map(Name) VALUES(?);";
            PreparedStatement pstmt = con.prepareStatement(insertStatement);
            pstmt.setString(1,mapName);
            pstmt.executeUpdate();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
                     }
    }
/*
 * Checks to see if the map exists, i.e. exactly one map has this name.
*/
    public boolean mapExists(String mapName)
    {
        try
        {
            String countStatement = "SELECT COUNT(*) FROM map WHERE Name=?;";
            PreparedStatement pstmt = con.prepareStatement(countStatement);
            pstmt.setString(1,mapName);
            ResultSet result = pstmt.executeQuery();
            int answer=0;
            while(result.next())
            {
                answer = result.getInt(1);
            }
            result.close();
            pstmt.close();
            // A count of 0, a count of 2 or more, and a failed query all give false, so a
            // duplicated name reads as a missing map.
            return (answer == 1)?true:false;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
                     }
    }

    public boolean deleteMap(String mapName)
    {
        try
        {
            String deleteStatement = "DELETE FROM map WHERE Name=?;";
            PreparedStatement pstmt = con.prepareStatement(deleteStatement);
            pstmt.setString(1, mapName);
            // The update count is ignored, so true comes back even when no map had this name.
            pstmt.executeUpdate();
            pstmt.close();
            return true;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
                     return false;
         }
    }
    /*
     * Returns all the map names as an array list of strings
     */
    public ArrayList<String> getMapNames()
    {
        ArrayList<String> names = new ArrayList<>();
        try
        {
            String selectStatement = "SELECT Name FROM map;";
            PreparedStatement pstmt = con.prepareStatement(selectStatement);
            ResultSet result = pstmt.executeQuery();
            while(result.next())
            {
                    String name = result.getString(1);
                    names.add(name);
            }
            result.close();
            pstmt.close();
            return names;
        }catch(SQLException sqle) {
                     System.out.println(sqle);
         }
        return names;
    }
}
