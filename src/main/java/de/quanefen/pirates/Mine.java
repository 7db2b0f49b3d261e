/*
 * A mine on a tile cell owned by a player, drawn from spritesheet tile 106.
 */
package de.quanefen.pirates;

public class Mine {
	public int x;
	public int y;
	public int tid = 25*4+6;
	public int player;
}
