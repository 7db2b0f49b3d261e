/*
 * Holds an obstacle's tile cell, spritesheet tile index and hit points.
 */
package de.quanefen.pirates;

public class Block {
	public int x;
	public int y;
	public int tid;
	public int HP;
}
