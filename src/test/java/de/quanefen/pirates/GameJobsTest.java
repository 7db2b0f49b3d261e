/*
 * Checks each player action of Game end to end through GameDriver. Each test sends keys or clicks
 * as a player would, then asserts the resulting fields, which are read by reflection. Random draws
 * are fixed with rolls before the action that uses them, so outcomes of chance are exact.
 */
package de.quanefen.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;

import org.junit.Test;

/**
 * One test a job, on res/map00.tmx: player 0 has a sloop at (4,1) facing east, a brigantine at
 * (1,4), a galleon at (4,4) and the commander at (3,5); the wind blows east.
 */
public class GameJobsTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts on a freshly loaded map.
	 */
	private final GameDriver d = new GameDriver();

	/**
	 * Clicks on (9,13) and (6,6) leave the selection unchanged; clicking a unit selects it, and
	 * Tab moves on to the next ship.
	 */
	@Test
	public void selectsOwnUnitsByClickAndTab() {
		assertSame(d.ship(0), d.get("selectedUnit"));
		d.click(9, 13);
		assertSame(d.ship(0), d.get("selectedUnit"));
		d.click(1, 4);
		assertSame(d.ship(1), d.get("selectedUnit"));
		d.key(GLFW_KEY_TAB);
		assertSame(d.ship(2), d.get("selectedUnit"));
		d.click(2, 2);
		assertSame(d.fort(0), d.get("selectedUnit"));
		d.click(6, 6);
		assertSame(d.fort(0), d.get("selectedUnit"));
	}

	/**
	 * The first step east, with the wind, uses the wind move (label WIND) and leaves moves at 3.
	 * The second step takes one of the moves, from 3 to 2.
	 */
	@Test
	public void movesWithTheWindMoveFirst() {
		Ship sloop = d.ship(0);
		d.key(GLFW_KEY_RIGHT);
		assertEquals(5, sloop.x);
		assertEquals(0, sloop.windMove);
		assertEquals(3, sloop.moves);
		assertEquals("WIND", d.label());
		d.key(GLFW_KEY_RIGHT);
		assertEquals(6, sloop.x);
		assertEquals(1, sloop.y);
		assertEquals(2, sloop.moves);
	}

	/**
	 * Down, opposite the heading, does nothing and costs nothing. The two turns cost one move
	 * each, so 3 becomes 1, and tid follows the heading (0 north, 25 east).
	 */
	@Test
	public void turnsWithAPerpendicularKey() {
		Ship sloop = d.ship(0);
		d.key(GLFW_KEY_UP);
		assertEquals(Direction.NORTH, sloop.direction);
		assertEquals(0, sloop.tid);
		d.key(GLFW_KEY_DOWN);
		assertEquals(Direction.NORTH, sloop.direction);
		d.key(GLFW_KEY_RIGHT);
		assertEquals(Direction.EAST, sloop.direction);
		assertEquals(25, sloop.tid);
		assertEquals(1, sloop.moves);
		assertEquals(4, sloop.x);
	}

	/**
	 * The target at (4,5) faces the same way as the galleon, so it is struck on its side. The
	 * three fixed draws give two damage, and one of the galleon's three actions is spent.
	 */
	@Test
	public void cannonsSinkAShipHitOnItsSide() {
		Ship galleon = d.place(2, 4, 4, Direction.EAST);
		Ship target = d.moveTo(5, 4, 5, Direction.EAST);
		d.rolls(0.1f, 0.9f, 0.5f);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertTrue(target.isDestroyed());
		assertEquals(6, target.tid);
		assertEquals(9, galleon.cResources.cannonballs);
		assertEquals(2, galleon.actions);
		assertEquals(0.6f, galleon.accuracy, 1e-6);
		assertEquals("-2", d.label());
	}

	/**
	 * With a draw of 0.5, chain shot from the east-facing galleon breaks the mast of the ship at
	 * (4,3) and spends one action.
	 */
	@Test
	public void chainShotBreaksTheMast() {
		Ship galleon = d.place(2, 4, 4, Direction.EAST);
		Ship target = d.moveTo(6, 4, 3, Direction.WEST);
		d.rolls(0.5f);
		d.key(GLFW_KEY_LEFT_ALT);
		assertTrue(target.mastBroken);
		assertEquals(0, galleon.cResources.chainshots);
		assertEquals(2, galleon.actions);
		assertEquals("STUN", d.label());
	}

	/**
	 * The mine lands under the sloop on (4,1), owned by player 0, and leaves the sloop with no
	 * mines and no actions.
	 */
	@Test
	public void dropsAMine() {
		d.key(GLFW_KEY_M);
		List<Mine> mines = d.get("mines");
		assertEquals(1, mines.size());
		assertEquals(4, mines.get(0).x);
		assertEquals(1, mines.get(0).y);
		assertEquals(0, mines.get(0).player);
		assertEquals(0, d.ship(0).cResources.mines);
		assertEquals(0, d.ship(0).actions);
	}

	/**
	 * Selecting the galleon by click, then pressing R, restores one hull point and the mast for
	 * one action.
	 */
	@Test
	public void repairsHullAndMast() {
		d.click(4, 4);
		Ship galleon = d.ship(2);
		galleon.HP = 1;
		galleon.mastBroken = true;
		d.key(GLFW_KEY_R);
		assertEquals(2, galleon.HP);
		assertEquals(2, galleon.cResources.wood);
		assertFalse(galleon.mastBroken);
		assertEquals(2, galleon.actions);
	}

	/**
	 * Fort 2 starts neutral; C from the sloop at (5,7) gives it to player 0 with 4 HP and no
	 * action left.
	 */
	@Test
	public void capturesANeutralFort() {
		d.place(0, 5, 7, Direction.EAST);
		d.key(GLFW_KEY_C);
		Building fort = d.fort(2);
		assertTrue(fort.captured);
		assertEquals(0, fort.player);
		assertEquals(4, fort.HP);
		assertEquals(0, fort.actions);
		assertEquals("CAPTURE", d.label());
	}

	/**
	 * Two steps east bring the sloop beside the first chest; L moves the chest's contents into the
	 * sloop's cargo and uses its one action.
	 */
	@Test
	public void lootsTheChestNextToTheShip() {
		d.key(GLFW_KEY_RIGHT, GLFW_KEY_RIGHT, GLFW_KEY_L);
		Ship sloop = d.ship(0);
		assertEquals(8, sloop.cResources.cannonballs);
		assertEquals(9, sloop.cResources.rum);
		assertEquals(150, sloop.cResources.gold);
		assertEquals(5, sloop.cResources.wood);
		assertTrue(d.<List<Loot>>get("loot").get(0).isLooted());
		assertEquals(0, sloop.actions);
	}

	/**
	 * Player 0 has four units, so the fourth Space passes the turn to player 1 with one of its
	 * ships selected.
	 */
	@Test
	public void finishingEveryShipEndsTheTurn() {
		d.key(GLFW_KEY_SPACE);
		assertFalse(d.ship(0).isActive());
		assertSame(d.ship(1), d.get("selectedUnit"));
		d.key(GLFW_KEY_SPACE, GLFW_KEY_SPACE);
		assertEquals(0, (int) d.get("playerID"));
		d.key(GLFW_KEY_SPACE);
		assertEquals(1, (int) d.get("playerID"));
		assertEquals(1, ((Ship) d.get("selectedUnit")).player);
	}

	/**
	 * Enter ends a turn at once, and the second Enter closes the round. With the draws 0.25 and 2
	 * the wind turns south, and player 1, holding the extra fort, earns more.
	 */
	@Test
	public void endingTheRoundChangesTheWindAndPaysIncome() {
		d.fort(2).captured = true;
		d.fort(2).player = 1;
		d.rolls(0.25f, 2);
		d.key(GLFW_KEY_ENTER);
		assertEquals(1, (int) d.get("playerID"));
		assertSame(d.ship(4), d.get("selectedUnit"));
		assertEquals(0, (int) d.get("turn"));
		d.key(GLFW_KEY_ENTER);
		assertEquals(0, (int) d.get("playerID"));
		assertEquals(1, (int) d.get("turn"));
		assertEquals(Direction.SOUTH, d.get("windDirection"));
		assertEquals(50, d.player(0).gold);
		assertEquals(100, d.player(1).gold);
	}

	/**
	 * With 250 gold, Right builds a sloop east of fort 0 for 200. It becomes the ninth ship, is
	 * selected and has no moves this turn.
	 */
	@Test
	public void aFortBuildsASloopForGold() {
		d.player(0).gold = 250;
		d.click(2, 2);
		d.key(GLFW_KEY_RIGHT);
		List<Ship> ships = d.get("ships");
		Ship sloop = ships.get(8);
		assertSame(sloop, d.get("selectedUnit"));
		assertEquals(3, sloop.x);
		assertEquals(2, sloop.y);
		assertEquals(Direction.EAST, sloop.direction);
		assertEquals(ShipFactory.SLOOP, sloop.type);
		assertEquals(25, sloop.tid);
		assertEquals(0, sloop.moves);
		assertEquals(50, d.player(0).gold);
		assertEquals(0, d.fort(0).actions);
	}

	/**
	 * Fog is indexed [x][y] per player: 2 marks a tile in sight, 0 one never seen, 1 one seen
	 * before. After three steps east, (5,0) falls from 2 to 1 and (8,1) comes into view.
	 */
	@Test
	public void fogKeepsWhatWasSeen() {
		int[][] fog = d.<int[][][]>get("fog")[0];
		assertEquals(2, fog[5][0]);
		assertEquals(0, fog[13][14]);
		d.key(GLFW_KEY_RIGHT, GLFW_KEY_RIGHT, GLFW_KEY_RIGHT);
		assertEquals(7, d.ship(0).x);
		assertEquals(1, fog[5][0]);
		assertEquals(2, fog[8][1]);
	}
}
