/*
 * Static drawing helpers that copy 32x32 cells from one shared spritesheet, 25 tiles per row, to
 * tile-grid positions scaled by 32. A global two-frame counter, advanced by stepAnim, is added to
 * the tile index of blocks, deco tiles, mines and ships, so those sprites alternate between their
 * tile and the next one. Buildings, loot and ships are hidden according to a per-cell visibility
 * grid indexed [x][y], and renderFog shades cells from the same grid.
 */
package de.quanefen.pirates;

import de.quanefen.opengl.Texture;
import de.quanefen.opengl.TextureFactory;
import de.quanefen.opengl.renderer.GLDraw2D;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class Renderer {
	private static final int T_WIDTH = 25;
	private static final int SIZE = 32;
	
	/**
	 * Calls left before the shared frame toggles.
	 */
	private static int gAnimCount = 30;
	private static int gAnimFrame = 0;
	
	/**
	 * Loaded once when Renderer is first used; tex gives null if the file cannot be read.
	 */
	public static Texture spritesheet = tex("res/spritesheet.png");
	
	public static void renderBlocks(GLDraw2D gl, List<Block> blocks) {
		for (Block block : blocks) {
			float x = block.x * SIZE;
			float y = block.y * SIZE;
			// Animated sprites use two adjacent tiles; with tid 30 and frame 1, tile 31 is column
			// 6, row 1, read from source (192, 32).
			int tileNum = block.tid + gAnimFrame;
			int sx = (tileNum % T_WIDTH) * SIZE;
			int sy = (tileNum / T_WIDTH) * SIZE;
			gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, x, y, SIZE, SIZE);
		}
	}
	
	public static void renderBuildings(GLDraw2D gl, List<Building> buildings, int[][] visibility) {
		for (Building building : buildings) {
			// Buildings show at visibility 1 or higher; ships need 2.
			if (visibility[building.x][building.y] < 1) {
				continue;
			}
			
			float x = building.x * SIZE;
			float y = building.y * SIZE;
			int tileNum = building.tid;
			int sx = (tileNum % T_WIDTH) * SIZE;
			int sy = (tileNum / T_WIDTH) * SIZE;
			gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, x, y, SIZE, SIZE);
			
			if (building.captured) {
				sx = 24 * SIZE;
				// The owner flag is a 16x8 strip at source x 768, one 8-pixel row per player;
				// player 2 reads from (768, 16).
				sy = building.player * 8;
				gl.drawTexture(spritesheet, sx, sy, SIZE/2, SIZE/4, x, y, SIZE/2, SIZE/4);
			}
		}
	}
	
	public static void renderExplosion(GLDraw2D gl, float cx, float cy, Explosion ex) {
	}
	
	public static void renderFog(GLDraw2D gl, int[][] visibility) {
		final int sx = 704;
		int sy = 0;
		
		final int width = visibility.length;
		final int height = visibility[0].length;
		
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				// Fog tiles sit in source column 22 (x 704): row 5 for unseen cells (visibility
				// 0), row 6 for visibility 1. Higher values get no overlay.
				if (visibility[x][y] == 0) {
					sy = 5;
				} else if (visibility[x][y] != 1) {
					continue;
				} else {
					sy = 6;
				}
				gl.drawTexture(spritesheet, sx, sy * SIZE, SIZE, SIZE, x * SIZE, y * SIZE, SIZE, SIZE);
			}
		}
	}
	
	public static void renderLoot(GLDraw2D gl, List<Loot> loot, int[][] visibility) {
		for (Loot l : loot) {
			if (visibility[l.x][l.y] < 1) {
				continue;
			}
			
			int sx = 0 * SIZE;
			int sy = 5 * SIZE;
			
			// Loot uses tile row 5: column 0 while it holds resources, column 1 once emptied.
			if (l.isLooted()) {
				sx = 1 * SIZE;
			}
			
			float x = l.x * SIZE;
			float y = l.y * SIZE;
			gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, x, y, SIZE, SIZE);
		}
	}
	
	public static void renderMap(GLDraw2D gl, Map map) {
		final int width = map.width;
		final int height = map.height;
		
		int tileNum;
		Map.Tile t;
		
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				// Base tiles are static; only the deco overlay takes the animation offset.
				t = map.tiles[x][y];
				tileNum = t.tid;
				int sx = (tileNum % T_WIDTH) * SIZE;
				int sy = (tileNum / T_WIDTH) * SIZE;
				float xd = x * SIZE;
				float yd  = y * SIZE;
				gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, xd, yd, SIZE, SIZE);
				
				t = map.deco[x][y];
				if (t != null) {
					tileNum = t.tid + gAnimFrame;
					sx = (tileNum % T_WIDTH) * SIZE;
					sy = (tileNum / T_WIDTH) * SIZE;
					gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, xd, yd, SIZE, SIZE);
				}
			}
		}
	}
	
	public static void renderMines(GLDraw2D gl, List<Mine> mines, int localPlayer) {
		for (Mine mine : mines) {
			// Mines are drawn only for their owner and ignore the visibility grid.
			if (mine.player != localPlayer) {
				continue;
			}
			
			int tileNum = mine.tid + gAnimFrame;
			int sx = (tileNum % T_WIDTH) * SIZE;
			int sy = (tileNum / T_WIDTH) * SIZE;
			
			float x = mine.x * SIZE;
			float y = mine.y * SIZE;
			gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, x, y, SIZE, SIZE);
		}
	}
	
	public static void renderShips(GLDraw2D gl, List<Ship> ships, int[][] visibility) {
		for (Ship ship : ships) {
			// Ships need visibility of at least 2, stricter than buildings and loot, which show at
			// 1.
			if (visibility[ship.x][ship.y] < 2) {
				continue;
			}
			
			float x = ship.x * SIZE;
			float y = ship.y * SIZE;
			int tileNum = ship.tid + gAnimFrame;
			int sx = (tileNum % T_WIDTH) * SIZE;
			int sy = (tileNum / T_WIDTH) * SIZE;
			gl.drawTexture(spritesheet, sx, sy, SIZE, SIZE, x, y, SIZE, SIZE);
			
			// A destroyed ship with no cargo left keeps its sprite but loses the owner, commander
			// and mast markers.
			if (ship.isDestroyed() && ship.isLooted()) {
				continue;
			}
			
			sx = 24 * SIZE;
			sy = ship.player * 8;
			gl.drawTexture(spritesheet, sx, sy, SIZE/2, SIZE/4, x, y, SIZE/2, SIZE/4);
			
			if (ship.commander) {
				// Commander and broken-mast icons are 8x8 cells at source x 792 (768+24), drawn in
				// the sprite's top-right corner; the mast icon is read 16 pixels lower and drawn 8
				// pixels lower.
				sx = 24 * SIZE + (SIZE/2 + SIZE/4);
				sy = ship.player * 8;
				gl.drawTexture(spritesheet, sx, sy, SIZE/4, SIZE/4, x + SIZE-SIZE/4, y, SIZE/4, SIZE/4);
			}
			
			if (ship.mastBroken) {
				sx = 24 * SIZE + (SIZE/2 + SIZE/4);
				sy = 2* SIZE/4 +  ship.player * 8;
				gl.drawTexture(spritesheet, sx, sy, SIZE/4, SIZE/4, x + SIZE-SIZE/4, y + SIZE/4, SIZE/4, SIZE/4);
			}
		}
	}
	
	public static void renderUnitSelection(GLDraw2D gl, float x, float y, boolean commander) {
		// The commander highlight is tile (0, 6); any other unit uses tile (1, 6).
		int tx = 0 * SIZE;
		int ty = 6 * SIZE;
		
		if (!commander) {
			tx = 1 * SIZE;
		}
		
		gl.drawTexture(spritesheet, tx, ty, SIZE, SIZE, x, y, SIZE, SIZE);
	}
	
	/**
	 * Each call counts down; on the 30th call gAnimFrame flips between 0 and 1 and the count
	 * restarts.
	 */
	public static void stepAnim() {
		gAnimCount--;
		if (gAnimCount <= 0) {
			gAnimFrame++;
			gAnimFrame %= 2;
			gAnimCount = 30;
		}
	}
	
	/**
	 * IO errors are printed and yield null instead of propagating.
	 */
	public static Texture tex(String filename) {
		try {
			return TextureFactory.createTexture(new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
