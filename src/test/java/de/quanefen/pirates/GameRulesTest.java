/*
 * Checks the rules under the player actions on the same starting map. It covers what blocks a
 * step, which mines hit, and how shot damage depends on the side struck, courage and crits. It
 * also checks what shooting, capturing and building need, and what the end of a round and the
 * start of a turn pay, cost and repair.
 */
package de.quanefen.pirates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on, on res/map00.tmx (see GameJobsTest).
 */
public class GameRulesTest {
	private final GameDriver d = new GameDriver();

	/**
	 * The key matches the heading, so no turn is made; the sloop must stay put and keep all 3
	 * moves.
	 */
	private void assertBlocked(int x, int y, Direction direction, int key) {
		Ship sloop = d.place(0, x, y, direction);
		d.key(key);
		assertEquals(x, sloop.x);
		assertEquals(y, sloop.y);
		assertEquals(3, sloop.moves);
	}

	@Test
	public void landShipsBlocksAndTheEdgeStopAShip() {
		assertBlocked(0, 0, Direction.NORTH, GLFW_KEY_UP);
		assertBlocked(2, 3, Direction.NORTH, GLFW_KEY_UP);
		assertBlocked(4, 3, Direction.SOUTH, GLFW_KEY_DOWN);
		assertBlocked(8, 7, Direction.SOUTH, GLFW_KEY_DOWN);
		assertBlocked(12, 5, Direction.EAST, GLFW_KEY_RIGHT);
	}

	/**
	 * Passing over player 0's own mine at (6,1) does nothing, and both mines remain. Stepping onto
	 * the enemy mine at (7,1), with a draw of 0, costs one hull point. That sinks the sloop,
	 * clears the selection and removes that mine.
	 */
	@Test
	public void onlyAnEnemyMineHits() {
		List<Mine> mines = d.get("mines");
		Mine own = new Mine();
		own.x = 6;
		own.y = 1;
		mines.add(own);
		Mine enemy = new Mine();
		enemy.x = 7;
		enemy.y = 1;
		enemy.player = 1;
		mines.add(enemy);
		Ship sloop = d.ship(0);
		d.key(GLFW_KEY_RIGHT, GLFW_KEY_RIGHT);
		assertEquals(1, sloop.HP);
		assertEquals(2, mines.size());
		d.rolls(0);
		d.key(GLFW_KEY_RIGHT);
		assertEquals(0, sloop.HP);
		assertEquals(6, sloop.tid);
		assertNull(d.get("selectedUnit"));
		assertEquals(1, mines.size());
		assertEquals("-1", d.label());
	}

	/**
	 * The brigantine, moved onto the tile already mined, cannot drop another mine; its mine and
	 * actions stay untouched.
	 */
	@Test
	public void aSecondMineOnATileIsRefused() {
		d.key(GLFW_KEY_M);
		d.place(1, 4, 1, Direction.EAST);
		d.key(GLFW_KEY_M);
		assertEquals(1, d.<List<Mine>>get("mines").size());
		assertEquals(1, d.ship(1).cResources.mines);
		assertEquals(2, d.ship(1).actions);
	}

	/**
	 * The north-facing target takes the shot on its bow; these draws give two damage.
	 */
	@Test
	public void bowHitsAreHarderButHurtMore() {
		d.place(2, 4, 4, Direction.EAST);
		Ship target = d.moveTo(6, 4, 5, Direction.NORTH);
		d.rolls(0.4f, 0.45f, 0.9f);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertEquals(1, target.HP);
		assertEquals("-2", d.label());
	}

	/**
	 * One round is closed first, and the 0.9 draw is used before the galleon is placed. The
	 * south-facing target then shows its stern. The later draws give a crit that doubles the
	 * summed damage, as the inline sum shows.
	 */
	@Test
	public void sternHitsMayCritAndCourageAddsOne() {
		d.key(GLFW_KEY_ENTER);
		d.rolls(0.9f);
		d.key(GLFW_KEY_ENTER);
		Ship galleon = d.place(2, 4, 4, Direction.EAST);
		assertTrue(galleon.nextToCommander);
		assertFalse(d.ship(3).nextToCommander);
		Ship target = d.moveTo(7, 4, 5, Direction.SOUTH);
		d.rolls(0.2f, 0.1f, 0.9f, 0.9f);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		// (1 hit + 1 stern + 1 courage) * 2
		assertEquals("CRIT -6", d.label());
		assertEquals(0, target.HP);
	}

	/**
	 * A ship at 0 HP is a wreck: L loots it, and a shot then removes it from the ship list without
	 * fixed draws.
	 */
	@Test
	public void aWreckIsLootedThenShotAway() {
		Ship galleon = d.place(2, 4, 4, Direction.EAST);
		Ship wreck = d.moveTo(5, 4, 5, Direction.NORTH);
		wreck.HP = 0;
		d.key(GLFW_KEY_L);
		assertTrue(wreck.isLooted());
		assertEquals(20, galleon.cResources.cannonballs);
		assertEquals(30, galleon.cResources.rum);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertFalse(d.<List<Ship>>get("ships").contains(wreck));
		assertEquals(0.55f, galleon.accuracy, 1e-6);
		assertEquals("-3", d.label());
	}

	/**
	 * The sloop's miss starts no explosion and spends its one action but no cannonball. A second
	 * shot with no actions does nothing, and a galleon without cannonballs keeps all 3 actions.
	 */
	@Test
	public void aShotNeedsActionsAndCannonballs() {
		Ship sloop = d.ship(0);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertEquals("MISS", d.label());
		assertEquals(0, d.<Explosion>get("explosion").duration);
		assertEquals(3, sloop.cResources.cannonballs);
		assertEquals(0, sloop.actions);
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertEquals(3, sloop.cResources.cannonballs);
		Ship galleon = d.place(2, 4, 4, Direction.EAST);
		galleon.cResources.cannonballs = 0;
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertEquals(3, galleon.actions);
	}

	/**
	 * C on player 1's intact fort fails and keeps the sloop's action. After a shot at 1 HP, the
	 * galleon's C captures the fort, which gets 4 HP.
	 */
	@Test
	public void anEnemyFortIsCapturedOnlyOnceDestroyed() {
		Ship sloop = d.place(0, 10, 12, Direction.NORTH);
		Building fort = d.fort(1);
		d.key(GLFW_KEY_C);
		assertEquals(1, fort.player);
		assertEquals(1, sloop.actions);
		fort.HP = 1;
		d.key(GLFW_KEY_RIGHT_CONTROL);
		assertFalse(fort.captured);
		d.place(2, 10, 13, Direction.EAST);
		d.key(GLFW_KEY_C);
		assertTrue(fort.captured);
		assertEquals(0, fort.player);
		assertEquals(4, fort.HP);
	}

	/**
	 * A round end with a draw of 0.3 keeps the wind east, and the 20 gold taken from ship 4 go to
	 * player 1.
	 */
	@Test
	public void goldShipsPayAndTheWindMayStay() {
		d.ship(4).cResources.gold = 150;
		d.rolls(0.3f);
		d.key(GLFW_KEY_ENTER, GLFW_KEY_ENTER);
		assertEquals(Direction.EAST, d.get("windDirection"));
		assertEquals(70, d.player(1).gold);
		assertEquals(130, d.ship(4).cResources.gold);
	}

	/**
	 * Ending player 0's turn starts player 1's. Ship 4 drinks its last rum and loses morale, which
	 * cuts its accuracy to 0.25. Ship 5, moved near fort 1, is restocked to 12 rum, and the fort
	 * regains one HP and its action.
	 */
	@Test
	public void aTurnStartsWithRumMoraleAndFortRepair() {
		Ship thirsty = d.ship(4);
		thirsty.cResources.rum = 1;
		Ship docked = d.ship(5);
		docked.x = 11;
		docked.y = 11;
		Building fort = d.fort(1);
		fort.HP = 5;
		fort.actions = 0;
		d.key(GLFW_KEY_ENTER);
		assertEquals(0, thirsty.cResources.rum);
		assertTrue(thirsty.moraleDown);
		assertEquals(0.25f, thirsty.getAccuracy(), 1e-6);
		assertEquals(12, docked.cResources.rum);
		assertFalse(docked.moraleDown);
		assertEquals(6, fort.HP);
		assertEquals(1, fort.actions);
	}

	/**
	 * With 199 gold the fort builds nothing and keeps its action; the same holds at x 0 building
	 * west.
	 */
	@Test
	public void aFortNeedsGoldToBuild() {
		d.player(0).gold = 199;
		d.click(2, 2);
		d.key(GLFW_KEY_RIGHT);
		assertEquals(8, d.<List<Ship>>get("ships").size());
		assertEquals(199, d.player(0).gold);
		assertEquals(1, d.fort(0).actions);
		d.fort(0).x = 0;
		d.click(0, 2);
		d.key(GLFW_KEY_LEFT);
		assertEquals(8, d.<List<Ship>>get("ships").size());
	}

	/**
	 * Down builds nothing over the commander and costs no gold. Right upgrades the sloop to a
	 * brigantine for 100, with the new type's name, HP, tile and cargo and no moves left.
	 */
	@Test
	public void anUpgradeGivesTheNextTypeAndStopsAtTheLast() {
		Ship sloop = d.place(0, 3, 2, Direction.EAST);
		Ship commander = d.place(3, 2, 3, Direction.SOUTH);
		d.player(0).gold = 100;
		d.click(2, 2);
		d.key(GLFW_KEY_DOWN);
		assertEquals(100, d.player(0).gold);
		d.key(GLFW_KEY_RIGHT);
		assertEquals(ShipFactory.BRIGANTINE, sloop.type);
		assertEquals("Brigantine", sloop.name);
		assertEquals(2, sloop.HP);
		assertEquals(27, sloop.tid);
		assertEquals(8, sloop.cResources.cannonballs);
		assertEquals(0, sloop.moves);
		assertEquals(0, d.player(0).gold);
		assertEquals(0, d.fort(0).actions);
		assertEquals(ShipFactory.COMMANDER, commander.type);
	}
}
