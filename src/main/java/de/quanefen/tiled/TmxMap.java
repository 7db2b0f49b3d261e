/*
 * Root of a parsed Tiled map, filled by TmxFactory.createMap. Its lists start empty and are
 * appended in document order, and properties stays null when the map has none.
 */
package de.quanefen.tiled;

import java.util.ArrayList;
import java.util.List;

public class TmxMap {

	public String version       = null;
	public String tiledversion  = null;
	public String orientation   = null;
	public String renderorder   = null;
	
	public int width            = 0;
	public int height           = 0;
	public int tilewidth        = 0;
	public int tileheight       = 0;
	
	public TmxProperties properties = null;
	
	public List<TmxTileset> tilesets = new ArrayList<TmxTileset>(0);
	public List<TmxLayer> layers = new ArrayList<TmxLayer>(0);
	public List<TmxObjectGroup> objectgroups = new ArrayList<TmxObjectGroup>(0);
	
	/**
	 * Linear scan returning the first layer with this name, or null; a layer with a null name
	 * throws NullPointerException.
	 */
	public TmxLayer getLayerByName(String name) {
		for (TmxLayer layer : layers) {
			if (layer.name.equals(name)) {
				return layer;
			}
		}
		return null;
	}
	
	/**
	 * Same first-match lookup over object groups, null when none matches.
	 */
	public TmxObjectGroup getObjectGroupByName(String name) {
		for (TmxObjectGroup group : objectgroups) {
			if (group.name.equals(name)) {
				return group;
			}
		}
		return null;
	}
	
}
