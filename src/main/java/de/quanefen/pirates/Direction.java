/*
 * Four compass headings plus NONE, with helpers that turn a heading by a quarter turn.
 */
package de.quanefen.pirates;

public enum Direction {
	NORTH, EAST, SOUTH, WEST, NONE;
	
	/**
	 * Counter-clockwise quarter turn, e.g. EAST gives NORTH; NONE stays NONE.
	 */
	public static Direction prev(Direction dir) {
		switch (dir) {
		case EAST:
			return NORTH;
		case NORTH:
			return WEST;
		case SOUTH:
			return EAST;
		case WEST:
			return SOUTH;
		default:
			return NONE;
		}
	}
	
	/**
	 * Clockwise quarter turn, e.g. NORTH gives EAST; NONE stays NONE.
	 */
	public static Direction next(Direction dir) {
		switch (dir) {
		case EAST:
			return SOUTH;
		case NORTH:
			return EAST;
		case SOUTH:
			return WEST;
		case WEST:
			return NORTH;
		default:
			return NONE;
		}
	}
}
