/*
 * Checks ParkingDB on the shared database. setUp empties the map, car park, space and vehicle
 * tables and adds car parks 1 and 2 on Campus, which the tests fill with typed spaces and
 * vehicles. A space ID from getFreeSpace is then passed to occupySpace, leaveSpace and
 * getParkNumberOfSpace.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ParkingDBTest extends DbTest {
	ParkingDB parking;

	@BeforeEach
	void setUp() throws Exception {
		clear("map", "carpark", "parkingspace", "vehicle");
		new MapDB(con).addMap("Campus");
		parking = new ParkingDB(con);
		assertTrue(parking.addCarPark("Campus", 1, new Coordinate(10, 20)));
		assertTrue(parking.addCarPark("Campus", 2, new Coordinate(30, 40)));
	}

	@Test
	void addLookUpListAndDeleteCarParks(){
		int first = parking.getParkID("Campus", 1);
		int second = parking.getParkID("Campus", 2);
		assertTrue(first > 0);
		assertNotEquals(first, second);
		// getParkNumber turns the internal ID back into the number the car park was added with.
		assertEquals(2, parking.getParkNumber(second));
		assertEquals("(30.0,40.0)", parking.getPosition("Campus", 2).toString());
		assertEquals(List.of(1, 2), parking.getCarParks("Campus"));

		assertTrue(parking.deleteCarPark("Campus", 1));
		assertEquals(List.of(2), parking.getCarParks("Campus"));
		assertEquals(0, parking.getParkID("Campus", 1));
		// A deleted car park gives ID 0 and the default position (0,0).
		assertEquals("(0.0,0.0)", parking.getPosition("Campus", 1).toString());
	}

	@Test
	void addAndCountSpaces(){
		assertTrue(parking.addSpaces("Campus", 1, "car", 3));
		assertTrue(parking.addSpaces("Campus", 1, "disabled", 2));
		assertTrue(parking.addSpaces("Campus", 2, "car", 4));
		assertEquals(3, parking.getSpacesNum("Campus", 1, "car"));
		assertEquals(2, parking.getSpacesNum("Campus", 1, "disabled"));
		// The total for a car park adds up all its types: 3 car plus 2 disabled gives 5.
		assertEquals(5, parking.getAllSpacesNum("Campus", 1));
		assertEquals(4, parking.getAllSpacesNum("Campus", 2));
	}

	@Test
	void occupyAndLeaveFreeSpaces(){
		parking.addSpaces("Campus", 1, "car", 2);
		parking.addSpaces("Campus", 1, "disabled", 1);
		int space = parking.getFreeSpace("Campus", 1, "car");
		assertTrue(space > 0);
		assertTrue(parking.occupySpace(space));
		assertEquals(1, parking.getFreeSpacesNum("Campus", 1, "car"));
		// Of three spaces, one car space is taken, which leaves 1 car and 1 disabled space free,
		// so 2 in all.
		assertEquals(2, parking.getAllFreeSpacesNum("Campus", 1));
		int other = parking.getFreeSpace("Campus", 1, "car");
		assertNotEquals(space, other);

		parking.occupySpace(other);
		// With both car spaces taken, getFreeSpace gives 0 even though the disabled space is still
		// free, because only the asked-for type counts.
		assertEquals(0, parking.getFreeSpace("Campus", 1, "car"));
		assertEquals(0, parking.getFreeSpacesNum("Campus", 1, "car"));

		assertTrue(parking.leaveSpace(space));
		// The freed space is now the only free car space, so it is the one returned.
		assertEquals(space, parking.getFreeSpace("Campus", 1, "car"));
		assertEquals(2, parking.getAllFreeSpacesNum("Campus", 1));
	}

	@Test
	void findTheCarParkOfASpace(){
		parking.addSpaces("Campus", 2, "car", 1);
		assertEquals(2, parking.getParkNumberOfSpace(parking.getFreeSpace("Campus", 2, "car")));
		// Space ID 0, the no-space value, gives car park number 0.
		assertEquals(0, parking.getParkNumberOfSpace(0));
	}

	@Test
	void listTheVehiclesInACarPark() throws Exception {
		// Vehicles are put in with plain SQL, holding only a registration and a car park ID, since
		// this test covers only the listing.
		insert("INSERT INTO vehicle(Registration, ParkID) VALUES(?,?)", "AB12 CDE", parking.getParkID("Campus", 1));
		insert("INSERT INTO vehicle(Registration, ParkID) VALUES(?,?)", "FG34 HIJ", parking.getParkID("Campus", 1));
		insert("INSERT INTO vehicle(Registration, ParkID) VALUES(?,?)", "KL56 MNO", parking.getParkID("Campus", 2));
		// Each car park lists only its own vehicles, in the order they were inserted.
		assertEquals(List.of("AB12 CDE", "FG34 HIJ"), parking.getVehicles("Campus", 1, "car"));
		assertEquals(List.of("KL56 MNO"), parking.getVehicles("Campus", 2, "car"));
	}
}
