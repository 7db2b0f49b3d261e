/*
 * Tile id plus optional animation, null when the tile has none.
 */
package de.quanefen.tiled;

public class TsxTile {

	public int id = 0;
	public TsxAnimation animation = null;
	
}
