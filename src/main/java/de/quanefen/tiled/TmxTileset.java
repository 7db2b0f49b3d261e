/*
 * A map's tileset reference: its first gid and source string.
 */
package de.quanefen.tiled;

public class TmxTileset {

	public int firstgid         = 0;
	public String source        = null;
	
}
