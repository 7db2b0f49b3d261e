/*
 * A ship unit with combat stats, a heading and per-turn move and action budgets. getDirection and
 * getShipSide translate between hull sides and compass directions using the heading. reset refills
 * the budgets each turn, but a broken mast keeps moves and windMove unchanged. Accuracy halves
 * while morale is down, and a ship is active while it has HP and any moves or actions left.
 */
package de.quanefen.pirates;

public class Ship extends Unit {
	public String name = null;
	public int type = 0;
	
	public int numCannons = 0;
	public int maxHP = 0;
	public int maxMoves = 0;
	public int maxActions = 0;
	public float accuracy = 0.0f;
	public boolean commander = false;
	
	/*
	 * Details
	 */
	public Direction direction = null;
	public int row = 0;
	public int moves = 0;
	public int actions = 0;
	public int windMove = 1;
	public boolean mastBroken = false;
	public boolean moraleDown = false;
	public boolean nextToCommander = false;
	
	/**
	 * Each ship gets its own empty resource bundle, which isLooted reads.
	 */
	public Ship() {
		cResources = new ResourceComponent();
	}
	
	public float getAccuracy() {
		float acc = accuracy;
		
		if (moraleDown) {
			// e.g. base 0.8 drops to 0.4.
			acc *= 0.5f;
		}
		
		return acc;
	}
	
	/**
	 * Sides map clockwise from the heading: RIGHT is a quarter turn clockwise, so a ship facing
	 * EAST has its RIGHT side toward SOUTH. A NONE heading gives null.
	 */
	public Direction getDirection(ShipSide side) {
		switch (direction) {
		case NORTH:
			switch (side) {
			case FRONT:	return Direction.NORTH;
			case RIGHT:	return Direction.EAST;
			case BACK:	return Direction.SOUTH;
			case LEFT:	return Direction.WEST;
			}
		case EAST:
			switch (side) {
			case FRONT:	return Direction.EAST;
			case RIGHT:	return Direction.SOUTH;
			case BACK:	return Direction.WEST;
			case LEFT:	return Direction.NORTH;
			}
		case SOUTH:
			switch (side) {
			case FRONT:	return Direction.SOUTH;
			case RIGHT:	return Direction.WEST;
			case BACK:	return Direction.NORTH;
			case LEFT:	return Direction.EAST;
			}
		case WEST:
			switch (side) {
			case FRONT:	return Direction.WEST;
			case RIGHT:	return Direction.NORTH;
			case BACK:	return Direction.EAST;
			case LEFT:	return Direction.SOUTH;
			}
			return null;
		default:
			return null;
		}
	}
	
	/**
	 * Returns the side whose outward direction is the reverse of dir, so it does not undo
	 * getDirection: heading EAST with dir EAST yields BACK, which getDirection maps to WEST. NONE
	 * gives null.
	 */
	public ShipSide getShipSide(Direction dir) {
		switch (direction) {
		case EAST:
			switch (dir) {
			case EAST:	return ShipSide.BACK;
			case SOUTH:	return ShipSide.LEFT;
			case WEST:	return ShipSide.FRONT;
			case NORTH:	return ShipSide.RIGHT;
			default:	return null;
			}
		case WEST:
			switch (dir) {
			case WEST:	return ShipSide.BACK;
			case NORTH:	return ShipSide.LEFT;
			case EAST:	return ShipSide.FRONT;
			case SOUTH:	return ShipSide.RIGHT;
			default:	return null;
			}
		case NORTH:
			switch (dir) {
			case NORTH:	return ShipSide.BACK;
			case EAST:	return ShipSide.LEFT;
			case SOUTH:	return ShipSide.FRONT;
			case WEST:	return ShipSide.RIGHT;
			default:	return null;
			}
		case SOUTH:
			switch (dir) {
			case SOUTH:	return ShipSide.BACK;
			case WEST:	return ShipSide.LEFT;
			case NORTH:	return ShipSide.FRONT;
			case EAST:	return ShipSide.RIGHT;
			default:	return null;
			}
		default:
			return null;
		}
	}
	
	public boolean isActive() {
		// A ship with HP left but no moves or actions counts as finished for the turn.
		return (!isDestroyed()) && (moves+actions > 0);
	}
	
	public boolean isDestroyed() {
		// Destroyed means HP is exactly zero.
		return HP == 0;
	}
	
	public boolean isLooted() {
		return this.cResources.isEmpty();
	}
	
	public void reset() {
		// With a broken mast, moves and windMove keep their current values, so a ship that has
		// used its moves stays unable to move.
		if (!mastBroken) {
			moves = maxMoves;
			windMove = 1; 
		}
		actions = maxActions;
		// Morale and commander-adjacency flags clear each turn, which restores full accuracy.
		moraleDown = false;
		nextToCommander = false;
	}
}
