/*
 * Checks that the DB classes catch an SQL error and return their default instead: false, 0 or an
 * empty list.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import example.ParkingExample;

class SqlErrorTest {
	@Test
	void anSqlErrorGivesTheDefault() throws Exception {
		// A closed Connection makes every statement fail, so each call below goes down its error
		// path.
		Connection closed = ParkingExample.connect();
		closed.close();
		assertFalse(new MapDB(closed).addMap("Campus"));
		assertEquals(List.of(), new MapDB(closed).getMapNames());
		assertEquals(0, new DestinationDB(closed).getDestinationID("Campus", "Library"));
		assertFalse(new BuildingDB(closed).addBuilding("Campus", new Coordinate(1, 1), new ArrayList<>(), new ArrayList<>()));
		assertFalse(new BusDB(closed).busExists("BUS-1"));
		assertEquals(0, new ParkingDB(closed).getFreeSpace("Campus", 1, "car"));
		assertFalse(new RoadDB(closed).closeRoad("Campus", 1));
		assertEquals(List.of(), new RoadDB(closed).getCoords("Campus", 1));
	}
}
