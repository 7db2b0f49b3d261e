/*
 * Tracks how much gold a player holds, starting at zero.
 */
package de.quanefen.pirates;

public class Player {
	public int gold = 0;
}
