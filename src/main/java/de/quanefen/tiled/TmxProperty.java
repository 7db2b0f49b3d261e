/*
 * A property's name, value and type, all kept as strings.
 */
package de.quanefen.tiled;

public class TmxProperty {

	public String name          = null;
	public String value         = null;
	public String type          = null;
	
}
