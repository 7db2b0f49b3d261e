/*
 * A tileset's header attributes, tile size, count and columns, its image and per-tile entries;
 * numbers start at zero and the image at null.
 */
package de.quanefen.tiled;

import java.util.ArrayList;
import java.util.List;

public class TsxTileset {

	public String version       = null;
	public String tiledversion  = null;
	public String name          = null;
	
	public int tilewidth        = 0;
	public int tileheight       = 0;
	public int tilecount        = 0;
	public int columns          = 0;
	
	public TsxImage image       = null;
	public List<TsxTile> tiles  = new ArrayList<TsxTile>(0);
	
}
