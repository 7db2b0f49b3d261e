/*
 * Loads a Tiled map file into level state. Wind settings come from map properties. The "tiles" and
 * "deco" layers fill the Map grids, and the "ships", "buildings", "loot" and "blocks" object
 * groups become entity lists. Object pixel coordinates are divided by 32 to get tile cells. The
 * mines list is not filled by load.
 */
package de.quanefen.pirates;

import de.quanefen.tiled.TmxLayer;
import de.quanefen.tiled.TmxLoader;
import de.quanefen.tiled.TmxMap;
import de.quanefen.tiled.TmxObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Level {
	public Map map = null;
	
	public List<Building> forts = new ArrayList<>();
	public List<Ship> ships = new ArrayList<>();
	public List<Mine> mines = new ArrayList<>();
	public List<Block> blocks = new ArrayList<>();
	public List<Loot> loot = new ArrayList<>();
	
	public Direction windDirection = null;
	public float windDirectionChange = 0;
	
	/**
	 * Leaves map null until load is called.
	 */
	public Level() {
		
	}
	
	public Level(File mapFile) {
		load(mapFile);
	}
	
	public void load(File mapFile) {
		TmxMap tmx = TmxLoader.load(mapFile);
		
		final int width = tmx.width;
		final int height = tmx.height;
		
		// valueOf needs an exact constant name such as EAST; any other string makes it throw.
		windDirection = Direction.valueOf(tmx.properties.get("windDirection"));
		windDirectionChange = tmx.properties.getFloat("windDirectionChange");
		
		map = new Map(tmx.width, tmx.height);
		TmxLayer layer;
		
		layer = tmx.getLayerByName("tiles");
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				Map.Tile t = map.tiles[x][y];
				int tid = layer.getID(x, y);
				// Layer IDs are one-based with 0 for an empty cell, so tid-1 is the spritesheet
				// index. Only index 100 is passable, so an empty cell gets -1 and is blocked.
				t.tid = tid-1;
				t.passable = (tid-1 == 100);
			}
		}
		
		layer = tmx.getLayerByName("deco");
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int tid = layer.getID(x, y);
				// Only non-empty cells get a deco tile; the rest stay null, which renderMap checks
				// before drawing.
				if (tid != 0) {
					Map.Tile t = new Map.Tile();
					t.tid = tid-1;
					map.deco[x][y] = t;
				}
			}
		}
		
		for (TmxObject tmxObj : tmx.getObjectGroupByName("ships").objects) {
			Ship ship = ShipFactory.createShip(tmxObj.type);
			
			if (tmxObj.name != null) {
				ship.name = tmxObj.name;
			}
			
			ship.direction =  Direction.valueOf(tmxObj.properties.get("direction"));
			ship.player = tmxObj.properties.getInt("player");
			
			ship.x = tmxObj.x/32;
			// Tile objects are anchored at their bottom-left corner, so the row is one less than
			// y/32; e.g. x=64, y=96 gives cell (2, 2).
			ship.y = tmxObj.y/32-1;
			
			// Optional property; when absent, the value createShip set is kept.
			if (tmxObj.properties.has("commander")) {
				ship.commander = tmxObj.properties.getBool("commander");
			}
			
			// Same one-based ID shift as the tile layers.
			ship.tid = tmxObj.gid-1;
			
			ships.add(ship);
		}
		
		for (TmxObject fortObj : tmx.getObjectGroupByName("buildings").objects) {
			Building fort = BuildingFactory.createFort();
			
			// A fort without a player property starts neutral and leaves player untouched;
			// otherwise it starts captured by that player.
			if (fortObj.properties == null || !fortObj.properties.has("player")) {
				fort.captured = false;
			} else {
				fort.player = fortObj.properties.getInt("player");
				fort.captured = true;
			}
			
			fort.x = fortObj.x/32;
			fort.y = fortObj.y/32-1;
			
			fort.tid = fortObj.gid-1;
			forts.add(fort);
		}
		
		for (TmxObject lootObj : tmx.getObjectGroupByName("loot").objects) {
			Loot loot = new Loot();
			
			// All four counts are read for every loot object; chainshots and mines are not read
			// and stay zero.
			loot.cResources.cannonballs = lootObj.properties.getInt("cannonballs");
			loot.cResources.rum = lootObj.properties.getInt("rum");
			loot.cResources.gold = lootObj.properties.getInt("gold");
			loot.cResources.wood = lootObj.properties.getInt("wood");
			
			loot.x = lootObj.x/32;
			loot.y = lootObj.y/32-1;
			
			this.loot.add(loot);
		}
		
		for (TmxObject obstObj : tmx.getObjectGroupByName("blocks").objects) {
			Block block = new Block();
			block.x = obstObj.x/32;
			block.y = obstObj.y/32-1;
			// Every block starts with one hit point.
			block.HP = 1;
			block.tid = obstObj.gid - 1;
			blocks.add(block);
		}
	}

}
