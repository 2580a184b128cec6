/*
 * Checks DestinationDB on the shared database. setUp makes the maps Campus and Town and puts
 * Library and Gym on Campus, so the tests can compare lookups across maps and check what is left
 * after a delete.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DestinationDBTest extends DbTest {
	DestinationDB dests;

	@BeforeEach
	void setUp() throws Exception {
		clear("map", "destination");
		MapDB maps = new MapDB(con);
		maps.addMap("Campus");
		maps.addMap("Town");
		dests = new DestinationDB(con);
		dests.addDestination("Campus", "Library", new Coordinate(1.5, 2.5));
		dests.addDestination("Campus", "Gym", new Coordinate(3, 4));
	}

	@Test
	void addAndListDestinations(){
		// Names are listed in the order they were added, not sorted, since Library comes before
		// Gym.
		assertEquals(List.of("Library", "Gym"), dests.getDestinations("Campus"));
		assertEquals(List.of(), dests.getDestinations("Town"));
	}

	@Test
	void lookUpADestination(){
		int library = dests.getDestinationID("Campus", "Library");
		int gym = dests.getDestinationID("Campus", "Gym");
		assertTrue(library > 0);
		assertNotEquals(library, gym);
		assertEquals("Library", dests.getName(library));
		assertEquals("Gym", dests.getName(gym));
		assertEquals("(1.5,2.5)", dests.getInPoint("Campus", "Library").toString());
		assertEquals("(3.0,4.0)", dests.getInPoint("Campus", "Gym").toString());
	}

	@Test
	void deleteADestination(){
		dests.deleteDestination("Campus", "Library");
		assertEquals(List.of("Gym"), dests.getDestinations("Campus"));
		// After the delete, the lookup falls back to 0, the value used for a missing destination.
		assertEquals(0, dests.getDestinationID("Campus", "Library"));
	}

	@Test
	void namesResolvePerMap(){
		// The same name on another map is a separate row, with its own ID and its own in-point.
		dests.addDestination("Town", "Library", new Coordinate(9, 8));
		assertEquals("(9.0,8.0)", dests.getInPoint("Town", "Library").toString());
		assertEquals("(1.5,2.5)", dests.getInPoint("Campus", "Library").toString());
		assertNotEquals(dests.getDestinationID("Town", "Library"), dests.getDestinationID("Campus", "Library"));

		// An unknown map gives defaults instead of errors: ID 0, point (0,0) and an empty list;
		// getName(0) likewise gives an empty name.
		assertEquals(0, dests.getDestinationID("Nowhere", "Library"));
		assertEquals("(0.0,0.0)", dests.getInPoint("Nowhere", "Library").toString());
		assertEquals(List.of(), dests.getDestinations("Nowhere"));
		assertEquals("", dests.getName(0));
	}
}
