package de.quanefen.tiled;

public class TmxLayer {

	public int id               = 0;
	public String name          = null;
	public int width            = 0;
	public int height           = 0;
	public TmxData data         = null;
	
	/**
	 * Returns the gid at column x, row y; the data is stored row by row.
	 */
	public int getID(int x, int y) {
		return data.data[y * width + x];
	}
	
}
