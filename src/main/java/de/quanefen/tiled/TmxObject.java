/*
 * Plain data for one object in a Tiled object group; numbers start at zero, strings null and
 * visible false until filled in.
 */
package de.quanefen.tiled;

public class TmxObject {

	public int id               = 0;
	public String name          = null;
	public String type          = null;
	public int x                = 0;
	public int y                = 0;
	public int width            = 0;
	public int height           = 0;
	public int gid              = 0;
	public boolean visible      = false;
	
	/**
	 * Stays null for objects without a properties child.
	 */
	public TmxProperties properties = null;
	
}
