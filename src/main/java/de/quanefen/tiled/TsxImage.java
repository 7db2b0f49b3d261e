/*
 * A tileset image's source string and its width and height.
 */
package de.quanefen.tiled;

public class TsxImage {

	public String source        = null;
	public int width            = 0;
	public int height           = 0;
	
}
