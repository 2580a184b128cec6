package csc240.avps.db;

import java.sql.Connection;

/**
 * Data access for vehicles over a connection supplied by the caller. BusDB holds one on its
 * connection.
 */
public class VehicleDB {
	Connection con;

	public VehicleDB(Connection c){
		con = c;
	}
}
