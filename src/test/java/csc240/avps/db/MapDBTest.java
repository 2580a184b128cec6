/*
 * Checks MapDB's add, list, exist and delete calls against an emptied map table.
 */
package csc240.avps.db;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapDBTest extends DbTest {
	MapDB maps;

	@BeforeEach
	void setUp() throws Exception {
		clear("map");
		maps = new MapDB(con);
	}

	@Test
	void addListAndDeleteMaps(){
		assertTrue(maps.addMap("North"));
		assertTrue(maps.addMap("South"));
		assertTrue(maps.mapExists("North"));
		assertEquals(List.of("North", "South"), maps.getMapNames());

		assertTrue(maps.deleteMap("North"));
		assertFalse(maps.mapExists("North"));
		assertTrue(maps.mapExists("South"));
		assertEquals(List.of("South"), maps.getMapNames());
	}

	@Test
	void aMapExistsOnlyWhenExactlyOneHasTheName(){
		assertFalse(maps.mapExists("Nowhere"));
		// Adding the same name twice is accepted. mapExists then reports false, because it holds
		// only when exactly one row has the name.
		maps.addMap("Twice");
		maps.addMap("Twice");
		assertFalse(maps.mapExists("Twice"));
	}
}
