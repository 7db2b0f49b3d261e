/*
 * Runs a two-player, turn-based naval game on a tile grid: loadMap fills the shared lists of
 * ships, forts, mines, blocks and loot, and handleKeyboard and handleMouse turn input into moves,
 * shots and build orders for the player whose turn it is. Every action checks the acting unit's
 * remaining moves, actions and resources, changes the shared unit lists in place, and sets a
 * floating label and explosion that draw shows. endTurn passes control to the next player; when
 * play wraps back to player 0, it runs per-round events such as wind changes and gold income. A
 * per-player fog grid is rebuilt after moves, builds and captures so that draw can hide what the
 * current player cannot see. loadMap must run before any handler or draw, because until then the
 * map and lists are null.
 */
package de.quanefen.pirates;

import de.quanefen.opengl.Color;
import de.quanefen.opengl.event.KeyboardEvent;
import de.quanefen.opengl.event.MouseEvent;
import de.quanefen.opengl.renderer.GLDraw2D;
import de.quanefen.pirates.Map.Tile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joml.Vector2f;
import org.lwjgl.glfw.GLFW;

public class Game
{
	/**
	 * Pixel edge of one grid tile; multiplying a tile coordinate by it gives the screen position
	 * for labels, explosions and the selection marker.
	 */
	private static final int TILE_SIZE = 32;

	private Random rand = new Random(System.nanoTime());

	private Map map = null;
	private List<Building> forts = null;
	private List<Ship> ships = null;
	private List<Mine> mines = null;
	private List<Block> blocks = null;
	private List<Loot> loot = null;
	private Explosion explosion = new Explosion();
	private Label label = new Label();

	/**
	 * Indexed [player][x][y]; 2 marks tiles a unit of that player sees now, 1 marks tiles seen
	 * before, and 0 is the array default for tiles never seen.
	 */
	private int[][][] fog = null;
	private Player[] players = new Player[2];

	/**
	 * Counts completed rounds from 0; it rises only when play wraps back to player 0, and draw
	 * shows it plus one.
	 */
	private int turn = 0;
	private int numPlayers = 2;
	private int playerID = 0;
	/**
	 * Both input handlers ignore events unless this equals playerID; endTurn sets the two to the
	 * same value.
	 */
	private int playersTurn = 0;

	private Direction windDirection = Direction.NORTH;
	/**
	 * Chance, compared against rand.nextFloat() once per round, that the wind picks a new random
	 * direction.
	 */
	private float windDirectionChange = 0.0f;

	/**
	 * Holds either a Ship or a Building; the input handlers and draw branch on its runtime type.
	 */
	private Unit selectedUnit = null;

	/**
	 * Reused by draw each frame and cleared with setLength(0) so that a new builder is not made
	 * per frame.
	 */
	private StringBuilder sb = new StringBuilder();

	public Game()
	{
		for (int p = 0; p < numPlayers; ++p) {
			players[p] = new Player();
		}
	}

	/**
	 * Clips writes to the map bounds, so vision discs near an edge need no bounds checks of their
	 * own.
	 */
	private void updateFog(int[][] fog, int x, int y, int value)
	{
		if (0 <= x && x < map.width && 0 <= y && y < map.height) {
			fog[x][y] = value;
		}
	}

	/**
	 * Marks with 2 every tile whose Euclidean distance from the unit is at most its visibility; a
	 * square around the unit is scanned and the corners are dropped by the distance test.
	 */
	private void updateFog(Unit unit)
	{
		int[][] fog = this.fog[unit.player];
		int cx = unit.x;
		int cy = unit.y;
		// With visibility 2, x0 is cx - 2 and n is 5, so columns cx-2 through cx+2 are scanned;
		// (cx+2, cy+1) lies at about 2.24 and is skipped.
		int x0 = cx - (int)(Math.ceil(unit.visibility));
		int y0 = cy - (int)(Math.ceil(unit.visibility));
		int n = (int)(unit.visibility * 2) + 1;
		for (int y = y0; y < y0 + n; ++y) {
			for (int x = x0; x < x0 + n; ++x) {
				Vector2f p = new Vector2f(x, y);
				if (!(p.distance(new Vector2f(unit.x, unit.y)) > unit.visibility)) {
					updateFog(fog, x, y, 2);
				}
			}
		}
	}

	/**
	 * Recomputes vision for all players in two phases: tiles seen now are first demoted to 1, then
	 * the current units mark their discs with 2 again. A tile that leaves view therefore stays at
	 * 1 and never goes back to 0.
	 */
	private void updateFog()
	{
		for (int p = 0; p < numPlayers; ++p) {
			for (int y = 0; y < map.height; ++y) {
				for (int x = 0; x < map.width; ++x) {
					if (this.fog[p][x][y] == 2) this.fog[p][x][y] = 1;
				}
			}
		}

		// Destroyed ships give no vision, but captured forts do, whichever player holds them.
		for (Ship ship : ships) {
			if (!ship.isDestroyed()) {
				updateFog(ship);
			}
		}

		for (Building building : forts) {
			if (building.captured) {
				updateFog(building);
			}
		}
	}

	/**
	 * Looks for a live commander of the current player in the 3x3 area around the ship; the ship
	 * itself is skipped because collectShips includes its own tile.
	 */
	private boolean isNextToCommander(Ship ship)
	{
		for (Ship s : collectShips(ship.x, ship.y)) {
			if (s == ship) continue;
			if (s.player != playerID) continue;
			if (s.commander && !s.isDestroyed()) return true;
		}
		return false;
	}

	/**
	 * True when a functional building of the current player is within one tile in any direction,
	 * the ship's own tile included.
	 */
	private boolean isNextToBuilding(Ship ship)
	{
		for (Building building : collectBuildings(ship.x, ship.y)) {
			if (building.player != playerID) continue;
			if (building.isFunctional()) return true;
		}
		return false;
	}

	/**
	 * Allows a build only on an in-bounds, passable tile that no ship occupies; destroyed ships
	 * still occupy their tile.
	 */
	private boolean canBuild(int x, int y)
	{
		// In bounds?
		if (!(0 <= x && x < map.width && 0 <= y && y < map.height)) return false;

		// Tile passable?
		Tile tile = map.tiles[x][y];
		if (!tile.passable) return false;

		// Ship in the way?
		for (Ship ship : ships) {
			if (ship.x == x && ship.y == y) return false;
		}

		return true;
	}

	/**
	 * Checks the tile before taking gold, so a blocked tile costs nothing; on success the new ship
	 * starts with no moves, actions or wind move and becomes the selected unit.
	 */
	private boolean buildShip(String type, int x, int y, Direction direction)
	{
		Player player = players[playerID];
		if (!canBuild(x, y)) return false;

		// Gold to build?
		if (player.gold < Config.BUILD_SHIP_COST) return false;
		player.gold -= Config.BUILD_SHIP_COST;

		// Build
		Ship ship = ShipFactory.createShip(type);
		ship.x = x;
		ship.y = y;
		ship.player = playerID;
		ship.direction = direction;
		// Sprite rows hold 25 frames, and each heading uses its own row offset; with an ordinal of
		// 1 and row 3, tid becomes 28.
		ship.tid = ship.direction.ordinal() * 25 + ship.row;
		ship.actions = 0;
		ship.moves = 0;
		ship.windMove = 0;
		ships.add(ship);

		// Refreshes fog right away, so the new ship's vision shows before the next move.
		updateFog();
		selectedUnit = ship;
		label.init(x * TILE_SIZE, y * TILE_SIZE, "BUILD");
		return true;
	}

	/**
	 * Takes a freshly made ship of the next type as a template and copies its stats onto the
	 * existing ship, which keeps its position, owner and heading. If the factory returns null, no
	 * further type exists and no gold is spent.
	 */
	private boolean upgradeShip(Ship ship)
	{
		Player player = players[playerID];

		// Type to create?
		final Ship newShip = ShipFactory.createShip(ship.type + 1);
		if (newShip == null) return false;

		// Gold to upgrade?
		if (player.gold < Config.UPGRADE_SHIP_COST) return false;
		player.gold -= Config.UPGRADE_SHIP_COST;

		// Upgrade.
		// A template ship of the next type provides the new attributes;
		// resources keep the larger of the old and the new values.
		ship.HP = ship.maxHP = newShip.maxHP;
		ship.visibility = newShip.visibility;
		ship.tid = newShip.tid;
		ship.name = newShip.name;
		ship.type = newShip.type;
		ship.numCannons = newShip.numCannons;
		ship.maxMoves = newShip.maxMoves;
		ship.maxActions = newShip.maxActions;
		ship.accuracy = Math.max(ship.accuracy, newShip.accuracy);
		ship.row = newShip.row;

		// Always fix up on type change
		ship.mastBroken = false;
		// The template's tid carries no heading, so the value is rebuilt from the ship's own
		// direction and the new row.
		ship.tid = ship.direction.ordinal() * 25 + ship.row;

		// Only these four resources are merged, each keeping the larger stock; chainshots and gold
		// keep their old values.
		ResourceComponent crNew = newShip.cResources;
		ResourceComponent crOld = ship.cResources;
		crOld.cannonballs = Math.max(crOld.cannonballs, crNew.cannonballs);
		crOld.mines = Math.max(crOld.mines, crNew.mines);
		crOld.rum = Math.max(crOld.rum, crNew.rum);
		crOld.wood = Math.max(crOld.wood, crNew.wood);

		// An upgraded ship cannot act again in the same turn.
		ship.actions = 0;
		ship.moves = 0;
		ship.windMove = 0;

		return true;
	}

	/**
	 * A fort with hull left and at least one action upgrades the current player's live ship on the
	 * target tile, or else builds a new ship there. Each success costs one fort action; a
	 * destroyed or enemy ship on the tile blocks both options.
	 */
	private boolean buildOrUpgradeShip(Building building, String shipName, int x, int y, Direction direction)
	{
		// Has fort HP?
		if (building.HP == 0) return false;

		// Has fort actions?
		if (building.actions == 0) return false;

		Ship shipOnPort = getShipAt(x, y);
		if (shipOnPort != null) {
			if (shipOnPort.player == playerID && !shipOnPort.isDestroyed()) {
				if (upgradeShip(shipOnPort)) {
					--building.actions;

					// Update label
					label.init(shipOnPort.x * TILE_SIZE, shipOnPort.y * TILE_SIZE, "UPGRADE");
					return false;
				}
			}
		}
		else {
			if (canBuild(x, y)) {
				if (buildShip(shipName, x, y, direction)) {
					--building.actions;
				}
			}
		}
		return false;
	}

	/**
	 * A ship is selectable only if it belongs to the player whose turn it is and is not destroyed.
	 */
	private boolean canSelectShip(Ship ship)
	{
		if (ship.player != playerID) return false;
		if (ship.isDestroyed()) return false;
		return true;
	}

	private boolean canSelectBuilding(Building building)
	{
		if (!building.captured) return false;
		if (building.player != playerID) return false;
		return true;
	}

	/**
	 * Returns the first ship on the tile, destroyed or not, or null if there is none; the other
	 * getXAt lookups follow the same linear scan.
	 */
	private Ship getShipAt(int x, int y)
	{
		for (Ship ship : ships) {
			if (ship.x == x && ship.y == y) return ship;
		}
		return null;
	}

	private Mine getMineAt(int x, int y)
	{
		for (Mine mine : mines) {
			if (mine.x == x && mine.y == y) return mine;
		}
		return null;
	}

	private Block getBlockAt(int x, int y)
	{
		for (Block block : blocks) {
			if (block.x == x && block.y == y) return block;
		}
		return null;
	}

	private Building getBuildingAt(int x, int y)
	{
		for (Building building : forts) {
			if (building.x == x && building.y == y) return building;
		}
		return null;
	}

	/**
	 * A grid offset of one step; y grows downward, so NORTH is (0, -1), which matches moveShip.
	 */
	private static class Coord
	{
		public int x, y;

		public Coord(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * Turns a heading into a unit offset; NONE gives (0, 0), so a shot aimed that way targets the
	 * shooter's own tile.
	 */
	private Coord getCoord(Direction direction)
	{
		switch (direction) {
		case NORTH:
			return new Coord(0, -1);
		case EAST:
			return new Coord(1, 0);
		case SOUTH:
			return new Coord(0, 1);
		case WEST:
			return new Coord(-1, 0);
		case NONE:
			return new Coord(0, 0);
		default:
			return null;
		}
	}

	/**
	 * A target tile is free only if it is in bounds, passable, and holds no other ship (live or
	 * destroyed) and no block; mines do not block movement.
	 */
	private boolean canMoveShip(Ship ship, int x, int y)
	{
		// In bounds?
		if (!(0 <= x && x < map.width && 0 <= y && y < map.height)) return false;

		// Passable tile?
		Tile tile = map.tiles[x][y];
		boolean tileBlocked = !tile.passable;

		// In the way?
		boolean shipInWay = false;
		for (Ship other : ships) {
			if (other != ship && other.x == x && other.y == y) {
				shipInWay = true;
				break;
			}
		}

		// Block in the way?
		boolean blockInWay = false;
		for (Block block : blocks) {
			if (block.x == x && block.y == y) {
				blockInWay = true;
				break;
			}
		}

		return !(tileBlocked || shipInWay || blockInWay);
	}

	/**
	 * Spends all remaining moves and actions, which lets checkEndTurn treat the ship as done.
	 */
	private void finishMove(Ship ship)
	{
		ship.moves = 0;
		ship.actions = 0;
	}

	/**
	 * Tries one step forward along the heading. A blocked step costs nothing, but the mine check
	 * and fog update still run on the ship's current tile.
	 */
	private void moveShip(Ship ship)
	{
		// Moves left?
		if (ship.moves == 0) return;

		// Move ship
		boolean moved = false;
		switch (ship.direction) {
		case NORTH:
			if (canMoveShip(ship, ship.x, ship.y - 1)) {
				moved = true;
				--ship.y;
			}
			break;
		case EAST:
			if (canMoveShip(ship, ship.x + 1, ship.y)) {
				moved = true;
				++ship.x;
			}
			break;
		case SOUTH:
			if (canMoveShip(ship, ship.x, ship.y + 1)) {
				moved = true;
				++ship.y;
			}
			break;
		case WEST:
			if (canMoveShip(ship, ship.x - 1, ship.y)) {
				moved = true;
				--ship.x;
			}
			break;
		default:
			break;
		}

		// When sailing with the wind, a stored wind move is used up first, so normal moves are
		// kept for later.
		if (moved) {
			// Wind or normal move?
			if (ship.direction == windDirection && ship.windMove > 0) {
				--ship.windMove;
				label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "WIND");
			}
			else {
				--ship.moves;
			}
		}

		// Mine hit?
		Mine mine = getMineAt(ship.x, ship.y);
		if (mine != null) {
			if (mine.player != playerID) {
				int damage = rand.nextInt(2) + 1;
				ship.HP = Math.max(ship.HP - damage, 0);
				if (ship.HP == 0) {
					ship.moves = 0;
					ship.actions = 0;
					ship.tid = 6;
					selectedUnit = null;
				}
				mines.remove(mine);
				explosion.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE);
				label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "-" + damage);
			}
		}

		updateFog();
	}

	/**
	 * Turning costs one move, like a step forward, and resets the sprite frame to the new
	 * heading's row.
	 */
	private void turnShipCW(Ship ship)
	{
		// Moves left?
		if (ship.moves == 0) return;

		ship.direction = Direction.next(ship.direction);
		ship.tid = ship.direction.ordinal() * 25 + ship.row;
		--ship.moves;
	}

	private void turnShipCCW(Ship ship)
	{
		// Moves left?
		if (ship.moves == 0) return;

		ship.direction = Direction.prev(ship.direction);
		ship.tid = ship.direction.ordinal() * 25 + ship.row;
		--ship.moves;
	}

	/**
	 * Captures at most one uncaptured building within one tile of the ship, the first one found in
	 * fort list order.
	 */
	private void captureBuilding(Ship ship)
	{
		for (Building building : collectBuildings(ship.x, ship.y)) {
			if (building.captured) continue;
			captureBuilding(ship, building);
			break;
		}
	}

	/**
	 * A capture costs one ship action and hands over the building at half its maximum hull,
	 * rounded down by integer division (maxHP 5 gives 2).
	 */
	private void captureBuilding(Ship ship, Building building)
	{
		// Actions left?
		if (ship.actions == 0) return;

		// Already captured?
		if (building.captured) return;

		--ship.actions;
		building.player = ship.player;
		building.HP = building.maxHP / 2;
		// With zero actions, a freshly captured fort cannot build until its owner's next endTurn
		// resets it.
		building.actions = 0;
		building.captured = true;

		// Update fog
		updateFog();

		// Update label
		label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "CAPTURE");
	}

	/**
	 * Each call costs one action and loots a single source: a destroyed, not yet looted ship
	 * nearby comes first, and floating loot only if there is none.
	 */
	private void lootSurrounding(Ship ship)
	{
		assert(!ship.isDestroyed());

		// Actions left?
		if (ship.actions == 0) return;

		// Loot destroyed ships?
		for (Ship s : collectShips(ship.x, ship.y)) {
			if (s == ship) continue;
			if (!s.isDestroyed()) continue;
			if (s.isLooted()) continue;
			--ship.actions;
			ship.cResources.transferFrom(s.cResources);
			label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "LOOT");
			return;
		}

		// Loot floating loot?
		for (Loot lt : collectLoot(ship.x, ship.y)) {
			if (lt.isLooted()) continue;
			ship.cResources.transferFrom(lt.cResources);
			--ship.actions;
			label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "LOOT");
			return;
		}
	}

	/**
	 * Fires at the tile next to the ship on the given side, found by turning that side into a
	 * heading.
	 */
	private void cannonShot(Ship ship, ShipSide side)
	{
		Coord d = getCoord(ship.getDirection(side));
		cannonShotAt(ship, side, ship.x + d.x, ship.y + d.y);
	}

	/**
	 * Costs one action and fires as many cannonballs as the ship has cannons, or fewer if stock is
	 * short; with 3 balls and 4 cannons, 3 are fired and the stock drops to 0. Ships, blocks and
	 * buildings on the tile are each handled, so one shot can hit more than one.
	 */
	private void cannonShotAt(Ship ship, ShipSide side, int x, int y)
	{
		// In bounds?
		if (!(0 <= x && x < map.width && 0 <= y && y < map.height)) return;

		// Actions left?
		if (ship.actions == 0) return;

		// Cannon balls?
		if (ship.cResources.cannonballs == 0) return;
		int numCannons = ship.cResources.cannonballs >= ship.numCannons ? ship.numCannons : ship.cResources.cannonballs;
		ship.cResources.cannonballs -= numCannons;

		int dmg = 0;
		boolean critical = false;

		// Ship?
		Ship target = getShipAt(x, y);
		if (target != null) {
			// A wreck with no hull left is removed from the ship list instead of taking more
			// damage.
			if (target.HP <= 0) {
				dmg = numCannons;
				ships.remove(target);
				ship.accuracy = Math.min(ship.accuracy + 0.05f, 1.0f);
			}
			else {
				float acc = ship.getAccuracy();
				int damage = 0;
				// The target's side facing the incoming shot decides penalties: bow or stern
				// lowers the accuracy per cannon but adds a damage point.
				ShipSide sideHit = target.getShipSide(ship.getDirection(side));

				// Front or back? Reduce accuracy
				boolean fb = (sideHit == ShipSide.FRONT) || (sideHit == ShipSide.BACK);
				if (fb) acc *= Config.BOW_STERN_ACC_PENALTY_RATIO;

				// Critical hit?
				if (sideHit == ShipSide.BACK && rand.nextFloat() <= Config.CRIT_CHANCE) {
					critical = true;
				}

				// Damage dealt
				for (int i = 0; i < numCannons; ++i) {
					if (rand.nextFloat() <= acc) {
						++damage;
					}
				}

				// Modify damage
				if (damage > 0) {
					if (fb) ++damage;
					if (ship.nextToCommander) ++damage;
					if (critical) damage *= 2;
				}

				// Total damage inflicted.
				dmg = damage;

				// Damage the ship
				target.HP = Math.max(target.HP - damage, 0);

				// Destroyed?
				if (target.HP == 0) {
					target.moves = 0;
					target.actions = 0;
					target.tid = 6;
					ship.accuracy = Math.min(ship.accuracy + 0.1f, 1.0f);
				}
			}
		}

		// Block?
		Block block = getBlockAt(x, y);
		if (block != null) {
			dmg = numCannons;
			if (ship.nextToCommander) ++dmg;
			block.HP = Math.max(block.HP - dmg, 0);
			if (block.HP == 0) {
				blocks.remove(block);
				ship.accuracy = Math.min(ship.accuracy + 0.05f, 1.0f);
			}
		}

		// Building?
		Building building = getBuildingAt(x, y);
		if (building != null && building.HP > 0) {
			dmg = numCannons;
			if (ship.nextToCommander) ++dmg;
			building.HP = Math.max(building.HP - dmg, 0);
			// A fort knocked to 0 hull becomes uncaptured, so anyone can capture it again.
			if (building.HP == 0) {
				building.captured = false;
				building.actions = 0;
				ship.accuracy = Math.min(ship.accuracy + 0.05f, 1.0f);
			}
		}

		// The action is spent even when nothing was on the tile; only the bounds, action and
		// cannonball checks above make a shot free.
		--ship.actions;

		// Show label
		boolean miss = (dmg <= 0);
		StringBuilder sb = new StringBuilder();
		if (critical) {
			sb.append("CRIT ");
		}
		if (miss) {
			sb.append("MISS");
		}
		else {
			sb.append("-").append(dmg);
		}

		// Show explosion
		if (!miss) {
			explosion.init(x * TILE_SIZE, y * TILE_SIZE);
		}

		label.init(x * TILE_SIZE, y * TILE_SIZE, sb.toString());
	}

	private void chainShot(Ship ship, ShipSide side)
	{
		Coord d = getCoord(ship.getDirection(side));
		chainShotAt(ship, side, ship.x + d.x, ship.y + d.y);
	}

	/**
	 * A chain shot costs one chainshot and one action, but only if a live ship is on the target
	 * tile. On a hit, rolled against the shooter's accuracy, the target's mastBroken is set;
	 * repairShip clears it.
	 */
	private void chainShotAt(Ship ship, ShipSide side, int x, int y)
	{
		// In bounds?
		if (!(0 <= x && x < map.width && 0 <= y && y < map.height)) return;

		// Dead ship?
		if (ship.isDestroyed()) {
			return;
		}

		// Actions left?
		if (ship.actions == 0) return;

		// Chain shots?
		if (ship.cResources.chainshots == 0) return;

		// Ship?
		Ship target = getShipAt(x, y);
		if (target == null || target.isDestroyed()) {
			return;
		}

		// Use ammo
		--ship.cResources.chainshots;

		// Use action
		--ship.actions;

		// Accurate?
		if (rand.nextFloat() <= ship.getAccuracy()) {
			target.mastBroken = true;
			int x0 = x * TILE_SIZE;
			int y0 = y * TILE_SIZE;
			label.init(x0, y0, "STUN");
			explosion.init(x0, y0);
		}
		else {
			label.init(x * TILE_SIZE, y * TILE_SIZE, "MISS");
		}
	}

	/**
	 * Each repair uses one action and one wood, restores one hull point up to the maximum, and
	 * clears a broken mast.
	 */
	private void repairShip(Ship ship)
	{
		// Dead?
		if (ship.isDestroyed()) return;

		// Actions left?
		if (ship.actions == 0) return;

		// Wood left?
		if (ship.cResources.wood == 0) return;

		--ship.actions;
		--ship.cResources.wood;
		ship.HP = Math.min(ship.HP + 1, ship.maxHP);
		ship.mastBroken = false;

		label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "REPAIR");
	}

	/**
	 * Lays a mine owned by the ship's player on its own tile; a tile holds at most one mine.
	 */
	private void dropMine(Ship ship)
	{
		// Dead?
		if (ship.isDestroyed()) return;

		// Actions left?
		if (ship.actions == 0) return;

		// Mines left?
		if (ship.cResources.mines == 0) return;

		// No other mine?
		if (getMineAt(ship.x, ship.y) != null) return;

		--ship.actions;
		--ship.cResources.mines;
		Mine mine = new Mine();
		mine.x = ship.x;
		mine.y = ship.y;
		mine.player = ship.player;
		mines.add(mine);

		label.init(ship.x * TILE_SIZE, ship.y * TILE_SIZE, "MINE");
	}

	/**
	 * Without a current selection, the first selectable ship is chosen. Otherwise the search
	 * starts just after the current ship and wraps around the list. With skipInactive set, ships
	 * that are not active are passed over. If none qualifies, the selection stays null.
	 */
	private void selectNextShip(boolean skipInactive)
	{
		if (selectedUnit == null) {
			// Select first valid ship.
			for (Ship ship : ships) {
				if (!canSelectShip(ship)) continue;
				if (skipInactive && !ship.isActive()) continue;
				selectedUnit = ship;
				return;
			}
		}
		else {
			// Find current index.
			int index = 0;
			for (int i = 0; i < ships.size(); ++i) {
				if (ships.get(i) == selectedUnit) {
					index = i;
					break;
				}
			}

			// Find next valid index.
			selectedUnit = null;
			// With 4 ships and the current one at index 2, the order checked is 3, 0, 1 and then 2
			// itself.
			for (int i = 0; i < ships.size(); ++i) {
				int j = (index + i + 1) % ships.size();
				Ship ship = ships.get(j);
				if (canSelectShip(ship) && (!skipInactive || ship.isActive())) {
					selectedUnit = ship;
					break;
				}
			}
		}
	}

	/**
	 * Gathers ships within one tile on both axes, diagonals and the centre tile included; the two
	 * functions after this one use the same 3x3 test.
	 */
	private List<Ship> collectShips(int x, int y)
	{
		List<Ship> result = new ArrayList<Ship>();
		for (Ship ship : ships) {
			int xd = ship.x - x;
			int yd = ship.y - y;
			if (-1 <= xd && xd <= 1 && -1 <= yd && yd <= 1) {
				result.add(ship);
			}
		}
		return result;
	}

	private List<Building> collectBuildings(int x, int y)
	{
		List<Building> result = new ArrayList<Building>();
		for (Building building : forts) {
			int xd = building.x - x;
			int yd = building.y - y;
			if (-1 <= xd && xd <= 1 && -1 <= yd && yd <= 1) {
				result.add(building);
			}
		}
		return result;
	}

	private List<Loot> collectLoot(int x, int y)
	{
		List<Loot> result = new ArrayList<Loot>();
		for (Loot lootItem : loot) {
			int xd = lootItem.x - x;
			int yd = lootItem.y - y;
			if (-1 <= xd && xd <= 1 && -1 <= yd && yd <= 1) {
				result.add(lootItem);
			}
		}
		return result;
	}

	/**
	 * The turn is over only when no ship of the current player, destroyed or not, reports itself
	 * as active.
	 */
	private boolean checkEndTurn()
	{
		for (Ship ship : ships) {
			if (ship.player != playerID) continue;
			// any ship with moves or actions left?
			if (ship.isActive()) return false;
		}
		return true;
	}

	/**
	 * Hands the turn to the next player in turn order. Round-level work (wind, fort income, ship
	 * gold transfer) runs only when play wraps to player 0. After that the incoming player's ships
	 * and forts are refreshed, a ship is selected and fog is rebuilt.
	 */
	private void endTurn()
	{
		playerID = (playerID + 1) % numPlayers;
		playersTurn = playerID;
		if (playerID == 0) {
			++turn;

			if (rand.nextFloat() <= windDirectionChange) {
				Direction[] values = Direction.values();
				windDirection = values[rand.nextInt(values.length)];
			}

			// Count functional forts of each player
			int[] numForts = new int[numPlayers];
			// Only functional forts count; each one adds GOLD_FORT_PER_TURN to its owner's gold.
			for (Building building : forts) {
				if (!building.isFunctional()) continue;
				++numForts[building.player];
			}

			// Update all player gold stocks
			for (int p = 0; p < numPlayers; ++p) {
				players[p].gold += numForts[p] * Config.GOLD_FORT_PER_TURN;
			}

			// Update gold ships
			for (Ship ship : ships) {
				if (ship.isDestroyed()) continue;
				// A ship holding more than 100 gold moves GOLD_SHIP_PER_TURN of it to its owner
				// each round.
				if (ship.cResources.gold > 100) {
					ship.cResources.gold -= Config.GOLD_SHIP_PER_TURN;
					players[ship.player].gold += Config.GOLD_SHIP_PER_TURN;
				}
			}
		}

		// Activate all ships belonging to next player
		for (Ship ship : ships) {
			if (ship.player != playerID) continue;
			if (ship.isDestroyed()) continue;

			// playerID already names the incoming player here, which matches the ships being
			// reset. Rum is used up only away from a friendly functional building, and an empty
			// rum store sets moraleDown after the reset.
			if (!isNextToBuilding(ship)) {
				// Consume rum
				if (ship.cResources.rum > 0) --ship.cResources.rum;
			}

			// Reset ship
			ship.reset();
			ship.moraleDown = (ship.cResources.rum == 0);
			ship.nextToCommander = isNextToCommander(ship);
		}

		// Repair all forts
		for (Building building : forts) {
			if (building.player != playerID) continue;
			if (!building.captured) continue;
			if (building.HP <= 0) continue;
			building.HP = Math.min(building.HP + 1, building.maxHP);
			building.reset();
		}

		// Reset selectedUnit
		selectedUnit = null;
		selectNextShip(false);

		// Update fog
		updateFog();
	}

	/**
	 * Enter ends the turn and Tab cycles ships, whatever the selection. All other keys act on the
	 * selected unit: a ship moves, turns, fires or uses its resources, and a building builds or
	 * upgrades toward the pressed arrow.
	 */
	public void handleKeyboard(KeyboardEvent event)
	{
		if (playersTurn != playerID) return;
		if (!event.down) return;

		switch (event.key) {
		case GLFW.GLFW_KEY_ENTER:
			endTurn();
			return;
		case GLFW.GLFW_KEY_TAB:
			selectNextShip(false);
			return;
		default:
			break;
		}

		// No unit selected.
		if (selectedUnit == null) return;
		String type = ShipFactory.SLOOP_ID;
		int px = selectedUnit.x;
		int py = selectedUnit.y;

		if (selectedUnit instanceof Ship) {
			final Ship ship = (Ship)selectedUnit;

			// Arrow keys are relative to the heading: the arrow matching the heading moves
			// forward, the two side arrows turn toward the pressed direction, and the opposite
			// arrow does nothing.
			switch (event.key) {
			case GLFW.GLFW_KEY_UP:
				switch (ship.direction) {
				case NORTH:
					moveShip(ship);
					break;
				case EAST:
					turnShipCCW(ship);
					break;
				case WEST:
					turnShipCW(ship);
					break;
				default:
					break;
				}
				break;
			case GLFW.GLFW_KEY_DOWN:
				switch (ship.direction) {
				case EAST:
					turnShipCW(ship);
					break;
				case SOUTH:
					moveShip(ship);
					break;
				case WEST:
					turnShipCCW(ship);
					break;
				default:
					break;
				}
				break;
			case GLFW.GLFW_KEY_LEFT:
				switch (ship.direction) {
				case NORTH:
					turnShipCCW(ship);
					break;
				case SOUTH:
					turnShipCW(ship);
					break;
				case WEST:
					moveShip(ship);
					break;
				default:
					break;
				}
				break;
			case GLFW.GLFW_KEY_RIGHT:
				switch (ship.direction) {
				case NORTH:
					turnShipCW(ship);
					break;
				case EAST:
					moveShip(ship);
					break;
				case SOUTH:
					turnShipCCW(ship);
					break;
				default:
					break;
				}
				break;
			case GLFW.GLFW_KEY_LEFT_CONTROL:
				cannonShot(ship, ShipSide.LEFT);
				break;
			case GLFW.GLFW_KEY_RIGHT_CONTROL:
				cannonShot(ship, ShipSide.RIGHT);
				break;
			case GLFW.GLFW_KEY_LEFT_ALT:
				chainShot(ship, ShipSide.LEFT);
				break;
			case GLFW.GLFW_KEY_RIGHT_ALT:
				chainShot(ship, ShipSide.RIGHT);
				break;
			case GLFW.GLFW_KEY_M:
				dropMine(ship);
				break;
			case GLFW.GLFW_KEY_R:
				repairShip(ship);
				break;
			case GLFW.GLFW_KEY_C:
				captureBuilding(ship);
				break;
			case GLFW.GLFW_KEY_L:
				lootSurrounding(ship);
				break;
			// Ends this ship's moves; if that leaves the player with no active ship, the turn
			// passes, and either way selection moves to the next active ship.
			case GLFW.GLFW_KEY_SPACE:
				finishMove(ship);
				if (checkEndTurn()) {
					endTurn();
					// Deselect unit to prevent invalid one here.
					selectedUnit = null;
					selectNextShip(true);
				}
				else {
					selectNextShip(true);
				}
				break;
			default:
				break;
			}
		}
		else if (selectedUnit instanceof Building) {
			final Building building = (Building)selectedUnit;

			// Arrow and keypad keys aim at the neighbouring tile, and a new ship there faces away
			// from the fort.
			switch (event.key) {
			case GLFW.GLFW_KEY_LEFT:
			case GLFW.GLFW_KEY_KP_4:
				buildOrUpgradeShip(building, type, px - 1, py, Direction.WEST);
				break;
			case GLFW.GLFW_KEY_UP:
			case GLFW.GLFW_KEY_KP_8:
				buildOrUpgradeShip(building, type, px, py - 1, Direction.NORTH);
				break;
			case GLFW.GLFW_KEY_RIGHT:
			case GLFW.GLFW_KEY_KP_6:
				buildOrUpgradeShip(building, type, px + 1, py, Direction.EAST);
				break;
			case GLFW.GLFW_KEY_DOWN:
			case GLFW.GLFW_KEY_KP_2:
				buildOrUpgradeShip(building, type, px, py + 1, Direction.SOUTH);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Selects the current player's unit on the clicked tile; a click on an empty or enemy tile
	 * keeps the current selection.
	 */
	public void handleMouse(MouseEvent event)
	{
		if (playersTurn != playerID) return;
		if (!event.down) return;

		// Pixel to tile; x = 70 gives tile 2.
		final int x = event.x / TILE_SIZE;
		final int y = event.y / TILE_SIZE;

		// Select a ship on the clicked tile, then a building there.
		for (Ship ship : ships) {
			if (ship.x != x) continue;
			if (ship.y != y) continue;

			if (!canSelectShip(ship)) continue;
			selectedUnit = ship;
			break;
		}
		// This loop runs after the ship loop, so a selectable building on the same tile wins over
		// a ship.
		for (Building building : forts) {
			if (building.x != x) continue;
			if (building.y != y) continue;

			if (!canSelectBuilding(building)) continue;
			selectedUnit = building;
			break;
		}
	}

	/**
	 * Takes every world list straight from the level. The fog grid must be sized from the new map
	 * before updateFog, and the initial selection comes last, after the ships are known.
	 */
	public void loadMap(File file)
	{
		System.out.println("Load " + file.getAbsolutePath());

		Level level = new Level(file);
		map = level.map;
		forts = level.forts;
		ships = level.ships;
		mines = level.mines;
		blocks = level.blocks;
		loot = level.loot;
		windDirection = level.windDirection;
		windDirectionChange = level.windDirectionChange;

		// Resize fog
		fog = new int[numPlayers][map.width][map.height];

		// Compute initial fog
		updateFog();

		// Select a unit
		selectNextShip(true);
	}

	/**
	 * Draws the frame in two batches: first the map, mines, loot, selection marker, ships,
	 * buildings, blocks and explosion, then the fog in a second batch on top of them. After that
	 * come the text panel, the wind indicator and the label.
	 */
	public void draw(GLDraw2D graphics)
	{
		// Only the current player's fog grid is passed to the renderers, so each player sees only
		// their own view.
		final int[][] fog = this.fog[playerID];

		Renderer.stepAnim();

		graphics.clear();

		graphics.setColor(Color.WHITE);

		graphics.begin();

		Renderer.renderMap(graphics, map);
		Renderer.renderMines(graphics, mines, playerID);
		Renderer.renderLoot(graphics, loot, fog);

		// The marker's look depends on whether the unit can still do anything: a ship with moves
		// or actions left, or a building with actions left.
		if (selectedUnit != null) {
			// ships have actions OR moves.
			// buildings have actions AND no moves.
			boolean hasActionsMoves = true;
			if (selectedUnit instanceof Ship) {
				Ship ship = (Ship)selectedUnit;
				hasActionsMoves = ship.actions + ship.moves > 0;
			}
			else if (selectedUnit instanceof Building) {
				Building building = (Building)selectedUnit;
				hasActionsMoves = building.actions > 0;
			}

			int x0 = selectedUnit.x * TILE_SIZE;
			int y0 = selectedUnit.y * TILE_SIZE;
			Renderer.renderUnitSelection(graphics, x0, y0, hasActionsMoves);
		}

		Renderer.renderShips(graphics, ships, fog);
		Renderer.renderBuildings(graphics, forts, fog);

		Renderer.renderBlocks(graphics, blocks);

		explosion.draw(graphics, Renderer.spritesheet);

		graphics.end();

		graphics.begin();

		// Fog
		Renderer.renderFog(graphics, fog);

		graphics.end();

		sb.setLength(0);
		sb.append("Turn ").append(turn + 1);
		sb.append("\nGold ").append(players[playerID].gold);

		if (selectedUnit != null) {
			if (selectedUnit instanceof Ship) {
				final Ship ship = (Ship)selectedUnit;

				sb.append("\n\n").append(ship.name);
				sb.append("\n\nCannons ").append(ship.numCannons);
				// Shows two accuracy figures: plain, and with the bow and stern penalty applied.
				sb.append("\nAccuracy ").append((int)(ship.getAccuracy() * 100)).append("/").append((int)(ship.getAccuracy() * Config.BOW_STERN_ACC_PENALTY_RATIO * 100)).append("%");
				sb.append("\n\nHull ").append(ship.HP).append("/").append(ship.maxHP);
				sb.append("\nCannonballs ").append(ship.cResources.cannonballs);
				sb.append("\nChain Shots ").append(ship.cResources.chainshots);
				sb.append("\nRum ").append(ship.cResources.rum);
				sb.append("\nMines ").append(ship.cResources.mines);
				sb.append("\nWood ").append(ship.cResources.wood);
				sb.append("\nGold ").append(ship.cResources.gold);

				sb.append("\n\nMoves ").append(ship.moves);
				sb.append("\nActions ").append(ship.actions);

				// Status
				sb.append("\n\nStatus");
				if (ship.nextToCommander) sb.append("\n Courage (+1 DMG)");
				if (ship.moraleDown) sb.append("\n Low Morale (1/2 ACC)");
				if (ship.mastBroken) sb.append("\n Mast Broken (0 MOV)");
			}
			else if (selectedUnit instanceof Building) {
				final Building building = (Building)selectedUnit;

				sb.append("\n\nDefense ").append(building.HP).append("/").append(building.maxHP);
				sb.append("\n\nActions ").append(building.actions);
				sb.append("\n\nBuild Ship   ").append(Config.BUILD_SHIP_COST);
				sb.append("\nUpgrade Ship ").append(Config.UPGRADE_SHIP_COST);
			}
		}

		graphics.setColor(Color.WHITE);
		// The text panel starts at x = 640 - 192 = 448.
		graphics.drawString(640 - 192, 0, sb.toString());

		// Draw wind direction
		int tileIndex = 0;
		// Sprite frames are numbered in rows of 25, so the wind tiles are one row apart.
		switch (windDirection) {
		case NORTH:
			tileIndex = 22;
			break;
		case EAST:
			tileIndex = 47;
			break;
		case SOUTH:
			tileIndex = 72;
			break;
		case WEST:
			tileIndex = 97;
			break;
		case NONE:
			tileIndex = 122;
			break;
		default:
			break;
		}

		final float tx = 600.0f;
		final float ty = 0;
		// For index 47, sx = 22 * 32 = 704 and sy = 1 * 32 = 32.
		final int sx = tileIndex % 25 * TILE_SIZE;
		final int sy = tileIndex / 25 * TILE_SIZE;

		graphics.drawTexture(Renderer.spritesheet, sx, sy, TILE_SIZE, TILE_SIZE, tx, ty, TILE_SIZE, TILE_SIZE);
		// Takes a 16-pixel piece from the frame just right of the wind tile and draws it over the
		// same corner.
		graphics.drawTexture(Renderer.spritesheet, sx + TILE_SIZE, 0, 16, 16, tx, ty, 16.0f, 16.0f);
		String name = windDirection.name();
		// Centres the name under the icon, assuming 9 pixels per character; "NORTH" starts at 616
		// - 45 / 2 = 594.
		graphics.drawString(616 - name.length() * 9 / 2, ty + TILE_SIZE, name);

		// Labels, text, ...
		label.draw(graphics);
	}
}
