/*
 * Checks RoadDB on the shared database. setUp empties the road tables and adds segments 1 and 2 on
 * Campus. The tests then add coordinates and entrances, put signs in with plain SQL, and close and
 * open roads. Segments are named by map and number, and the lookups turn these into internal IDs.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoadDBTest extends DbTest {
	RoadDB roads;

	@BeforeEach
	void setUp() throws Exception {
		clear("map", "roadsegment", "segmentcoord", "segmentcoordmap", "onewaysign", "speedlimitsign", "entrance");
		new MapDB(con).addMap("Campus");
		roads = new RoadDB(con);
		assertTrue(roads.addRoadSegment("Campus", 1));
		assertTrue(roads.addRoadSegment("Campus", 2));
	}

	@Test
	void addLookUpListAndDeleteSegments(){
		int first = roads.getSegmentID("Campus", 1);
		int second = roads.getSegmentID("Campus", 2);
		assertTrue(first > 0);
		// getSegmentNum maps an internal ID back to the number the segment was added with.
		assertEquals(1, roads.getSegmentNum(first));
		assertEquals(2, roads.getSegmentNum(second));
		assertEquals(List.of(1, 2), roads.getSegments("Campus"));

		assertTrue(roads.deleteRoadSegment("Campus", 1));
		assertEquals(List.of(2), roads.getSegments("Campus"));
		assertEquals(0, roads.getSegmentID("Campus", 1));
	}

	@Test
	void addAndReadCoordinates(){
		assertTrue(roads.addCoord("Campus", 1, new Coordinate(0, 0)));
		assertTrue(roads.addCoord("Campus", 2, new Coordinate(7, 7)));
		// Each segment's coordinates come back in the order they were added, and segment 2's
		// point, added in between, stays with segment 2.
		assertTrue(roads.addCoord("Campus", 1, new Coordinate(0, 9)));
		assertEquals("[(0.0,0.0), (0.0,9.0)]", roads.getCoords("Campus", 1).toString());
		assertEquals("[(7.0,7.0)]", roads.getCoords("Campus", 2).toString());
	}

	@Test
	void readOneWaySigns() throws Exception {
		int mapID = new MapDB(con).getMapID("Campus");
		// The one-way sign holds the entry point (4,5), which getOneWayEntry returns. Segment 1
		// has no sign, so it is not one-way and gives (0,0).
		insert("INSERT INTO onewaysign(SegmentID, MapID, xcoord, ycoord) VALUES(?,?,?,?)", roads.getSegmentID("Campus", 2), mapID, 4.0, 5.0);
		assertTrue(roads.isOneWay("Campus", 2));
		assertFalse(roads.isOneWay("Campus", 1));
		List<Statement> statements = new ArrayList<>();
		// Through tracking(statements), every Statement the RoadDB creates is recorded, and each
		// one must be closed once isOneWay returns.
		assertTrue(new RoadDB(tracking(statements)).isOneWay("Campus", 2));
		for (Statement statement : statements){
			assertTrue(statement.isClosed());
		}
		assertEquals("(4.0,5.0)", roads.getOneWayEntry("Campus", 2).toString());
		assertEquals("(0.0,0.0)", roads.getOneWayEntry("Campus", 1).toString());
		assertEquals(List.of(2), roads.getOneWayRoads("Campus"));
	}

	@Test
	void readSpeedLimits() throws Exception {
		// Speed-limit rows are keyed by internal segment ID, so the IDs are looked up first;
		// segment 3 was never added and gives 0.
		insert("INSERT INTO speedlimitsign(SegmentID, Mph) VALUES(?,?)", roads.getSegmentID("Campus", 1), 30);
		insert("INSERT INTO speedlimitsign(SegmentID, Mph) VALUES(?,?)", roads.getSegmentID("Campus", 2), 50);
		assertEquals(30, roads.getSpeedLimit("Campus", 1));
		assertEquals(50, roads.getSpeedLimit("Campus", 2));
		assertEquals(0, roads.getSpeedLimit("Campus", 3));
	}

	@Test
	void closeAndOpenRoads(){
		assertTrue(roads.closeRoad("Campus", 1));
		// Closing one segment leaves the other open; a missing segment 3 counts as not open.
		assertFalse(roads.roadOpen("Campus", 1));
		assertTrue(roads.roadOpen("Campus", 2));
		assertTrue(roads.openRoad("Campus", 1));
		assertTrue(roads.roadOpen("Campus", 1));
		assertFalse(roads.roadOpen("Campus", 3));
	}

	@Test
	void addListAndReadEntrances(){
		assertTrue(roads.addEntrance("Campus", 1, new Coordinate(1, 1)));
		assertTrue(roads.addEntrance("Campus", 2, new Coordinate(2, 3)));
		// Entrances are listed by number; a missing entrance gives position (0,0).
		assertEquals(List.of(1, 2), roads.getEntrances("Campus"));
		assertEquals("(2.0,3.0)", roads.getEntrance("Campus", 2).toString());
		assertEquals("(0.0,0.0)", roads.getEntrance("Campus", 3).toString());
	}
}
