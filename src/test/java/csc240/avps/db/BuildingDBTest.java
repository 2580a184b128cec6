/*
 * Checks BuildingDB against the database shared through DbTest. Each test starts from emptied map,
 * building, point and cutout tables that hold one map, Campus, with two buildings, and then reads,
 * lists or deletes them.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildingDBTest extends DbTest {
	BuildingDB buildings;
	int hall;
	int shed;

	/**
	 * Pairs a flat run of numbers into coordinates, so points(10, 0, 10, 10) gives (10,0) and
	 * (10,10); the count must be even, because xy[i + 1] is read for each pair.
	 */
	static ArrayList<Coordinate> points(double... xy){
		ArrayList<Coordinate> points = new ArrayList<Coordinate>();
		for (int i = 0; i < xy.length; i += 2){
			points.add(new Coordinate(xy[i], xy[i + 1]));
		}
		return points;
	}

	@BeforeEach
	void setUp() throws Exception {
		// The point, map and cutout tables are cleared along with building, so the row counts in
		// later tests see only the rows made here.
		clear("map", "building", "polypoint", "buildingpolymap", "cutout");
		new MapDB(con).addMap("Campus");
		buildings = new BuildingDB(con);
		// The hall gets two cutouts, one of three points and one of two; the shed gets none.
		assertTrue(buildings.addBuilding("Campus", new Coordinate(0, 0), points(10, 0, 10, 10),
				new ArrayList<>(List.of(points(2, 2, 3, 2, 3, 3), points(6, 6, 7, 7)))));
		assertTrue(buildings.addBuilding("Campus", new Coordinate(20, 20), points(25, 20), new ArrayList<>()));
		// Relies on getBuildings listing the hall, added first, at index 0; addAndListBuildings
		// checks that shed > hall.
		hall = buildings.getBuildings("Campus").get(0);
		shed = buildings.getBuildings("Campus").get(1);
	}

	@Test
	void addAndListBuildings(){
		assertEquals(2, buildings.getBuildings("Campus").size());
		assertTrue(shed > hall);
		// An unknown map name gives an empty list, not an error.
		assertEquals(List.of(), buildings.getBuildings("Nowhere"));
	}

	@Test
	void readABuilding(){
		assertEquals("(20.0,20.0)", buildings.getStartPoint(shed).toString());
		// The start point (0,0) comes back as the first polygon point, ahead of the two points
		// passed to addBuilding.
		assertEquals("[(0.0,0.0), (10.0,0.0), (10.0,10.0)]", buildings.getPolyPoints(hall).toString());
		assertEquals("[[(2.0,2.0), (3.0,2.0), (3.0,3.0)], [(6.0,6.0), (7.0,7.0)]]", buildings.getCutouts(hall).toString());
		assertEquals(List.of(), buildings.getCutouts(shed));
	}

	@Test
	void deleteABuildingWithItsPointsAndCutouts() throws Exception {
		assertTrue(buildings.deleteBuilding(hall));
		assertEquals(List.of(shed), buildings.getBuildings("Campus"));
		assertEquals(List.of(), buildings.getPolyPoints(hall));
		assertEquals(List.of(), buildings.getCutouts(hall));
		// Both cutouts belonged to the hall, so none are left; the two polypoints that remain are
		// the shed's start point and its one given point.
		assertEquals(0, count("cutout"));
		assertEquals(2, count("polypoint"));
		assertEquals("[(20.0,20.0), (25.0,20.0)]", buildings.getPolyPoints(shed).toString());
	}
}
