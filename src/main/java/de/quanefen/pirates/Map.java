package de.quanefen.pirates;

/**
 * The tile grid of a level, indexed [x][y]. Every cell of tiles holds a Tile; deco stays null
 * where a cell has no decoration.
 */
public class Map {
	public int width;
	public int height;
	
	public Tile[][] tiles;
	public Tile[][] deco;
	
	public Map(int width, int height) {
		this.width = width;
		this.height = height;
		tiles = new Tile[width][height];
		deco = new Tile[width][height];
		for (int x=0; x<width; x++) {
			for (int y=0; y<height; y++) {
				tiles[x][y] = new Tile();
			}
		}
	}
	
	public static class Tile {
		public int tid;
		public boolean passable;
	}
}
