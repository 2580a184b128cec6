/*
 * Checks BusDB on the shared database. setUp empties the map, bus, route and stop tables, makes
 * the maps Campus and Town, and adds routes 1 and 2 on Campus. Each route's start point becomes
 * its first stop.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BusDBTest extends DbTest {
	BusDB buses;

	@BeforeEach
	void setUp() throws Exception {
		// busstop and routestopmap are emptied as well, because the counts in
		// aStopAtTheSamePlaceIsReused expect only the two start points made below.
		clear("map", "bus", "busroute", "busstop", "routestopmap");
		new MapDB(con).addMap("Campus");
		new MapDB(con).addMap("Town");
		buses = new BusDB(con);
		assertTrue(buses.addRoute(1, "Campus", new Coordinate(0, 0)));
		assertTrue(buses.addRoute(2, "Campus", new Coordinate(5, 5)));
	}

	@Test
	void addCheckAndDeleteBuses(){
		assertTrue(buses.addBus("BUS-1", "Campus"));
		assertTrue(buses.addBus("BUS-2", "Campus"));
		assertTrue(buses.busExists("BUS-1"));
		assertTrue(buses.deleteBus("BUS-1"));
		assertFalse(buses.busExists("BUS-1"));
		assertTrue(buses.busExists("BUS-2"));
	}

	@Test
	void addLookUpListAndDeleteRoutes(){
		int first = buses.getRouteID("Campus", 1);
		assertTrue(first > 0);
		assertNotEquals(first, buses.getRouteID("Campus", 2));
		// A route number is looked up per map, so route 1 on Town, which was never added, gives 0.
		assertEquals(0, buses.getRouteID("Town", 1));
		assertEquals(List.of(1, 2), buses.getRoutes("Campus"));

		assertTrue(buses.deleteRoute(1, "Campus"));
		assertEquals(List.of(2), buses.getRoutes("Campus"));
		assertEquals(0, buses.getRouteID("Campus", 1));
	}

	@Test
	void addStopsAndReadThemInOrder(){
		assertTrue(buses.addStopToRoute("Campus", 1, new Coordinate(1, 2)));
		assertTrue(buses.addStopToRoute("Campus", 1, new Coordinate(3, 4)));
		// Stops come back in the order they were added, after the route's start point (0,0).
		assertEquals("[(0.0,0.0), (1.0,2.0), (3.0,4.0)]", buses.getStopsOnRoute("Campus", 1).toString());
		assertEquals("[(5.0,5.0)]", buses.getStopsOnRoute("Campus", 2).toString());
	}

	@Test
	void aStopAtTheSamePlaceIsReused() throws Exception {
		assertEquals(2, count("busstop"));
		// (5,5) is already the start of route 2, so the stop count stays at 2; a point 0.0000001
		// away in y is not matched and makes a third stop.
		buses.addStopToRoute("Campus", 1, new Coordinate(5, 5));
		assertEquals(2, count("busstop"));
		buses.addStopToRoute("Campus", 1, new Coordinate(5, 5.0000001));
		assertEquals(3, count("busstop"));
		assertEquals("[(0.0,0.0), (5.0,5.0), (5.0,5.0000001)]", buses.getStopsOnRoute("Campus", 1).toString());
	}

	@Test
	void assignRoutesAndListBusesWithARoute(){
		buses.addBus("BUS-1", "Campus");
		buses.addBus("BUS-2", "Campus");
		buses.addBus("IDLE", "Campus");
		assertTrue(buses.assignRouteToBus("BUS-1", "Campus", 1));
		assertTrue(buses.assignRouteToBus("BUS-2", "Campus", 2));
		// IDLE has no route and is left out; only buses with an assigned route are listed, in the
		// order they were added.
		assertEquals(List.of("BUS-1", "BUS-2"), buses.getBuses("Campus"));
		assertEquals(List.of(), buses.getBuses("Town"));
	}
}
