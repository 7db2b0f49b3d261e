/*
 * One animation frame: a tile id and its duration.
 */
package de.quanefen.tiled;

public class TsxFrame {

	public int tileid           = 0;
	public int duration         = 0;
	
}
