/*
 * Checks that a Level built from res/map00.tmx exposes the wind, the tile and decoration grids,
 * ships, forts, loot, blocks and mines with the values stored in that map. It reads the fields
 * directly after construction, so any change to the map file or to its parsing shows up here.
 */
package de.quanefen.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class LevelTest {

	@Test
	public void loadsTheDefaultMap() {
		Level level = new Level(new File("res/map00.tmx"));

		assertEquals(Direction.EAST, level.windDirection);
		// A delta of 0 demands an exact float match, which holds because 0.25 is exactly
		// representable in binary.
		assertEquals(0.25f, level.windDirectionChange, 0);

		assertEquals(14, level.map.width);
		assertEquals(15, level.map.height);
		assertTrue(level.map.tiles[0][0].passable);
		assertEquals(100, level.map.tiles[0][0].tid);
		assertFalse(level.map.tiles[2][2].passable);
		assertEquals(12, level.map.deco[11][2].tid);
		// The same cell has a tile but no decoration, so deco holds null where nothing is placed.
		assertNull(level.map.deco[0][0]);

		assertEquals(8, level.ships.size());
		Ship sloop = level.ships.get(0);
		assertEquals("Sloop", sloop.name);
		assertEquals(0, sloop.player);
		assertEquals(Direction.EAST, sloop.direction);
		assertEquals(4, sloop.x);
		assertEquals(1, sloop.y);
		assertEquals(25, sloop.tid);
		Ship commander = level.ships.get(7);
		assertEquals(ShipFactory.COMMANDER, commander.type);
		assertEquals(1, commander.player);
		assertTrue(commander.commander);
		// Ship 6 is not a commander, so the flag is not simply set on every ship.
		assertFalse(level.ships.get(6).commander);

		assertEquals(3, level.forts.size());
		assertTrue(level.forts.get(0).captured);
		assertEquals(1, level.forts.get(1).player);
		assertEquals(11, level.forts.get(1).x);
		assertEquals(12, level.forts.get(1).y);
		assertFalse(level.forts.get(2).captured);

		assertEquals(2, level.loot.size());
		Loot loot = level.loot.get(0);
		assertEquals(7, loot.x);
		assertEquals(2, loot.y);
		assertEquals(4, loot.cResources.cannonballs);
		assertEquals(3, loot.cResources.rum);
		assertEquals(150, loot.cResources.gold);
		assertEquals(2, loot.cResources.wood);

		assertEquals(2, level.blocks.size());
		assertEquals(1, level.blocks.get(0).HP);
		assertEquals(10, level.blocks.get(0).tid);
		// Only its presence is checked, not its contents.
		assertNotNull(level.mines);
	}
}
