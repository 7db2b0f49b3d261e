/*
 * A property list that also offers lookup by name. Each getter scans in order and uses the first
 * property with a matching name. A missing name throws Error rather than an Exception, so callers
 * should check has first.
 */
package de.quanefen.tiled;

import java.util.ArrayList;

public class TmxProperties extends ArrayList<TmxProperty> {
	
	private static final long serialVersionUID = 6345894430321549039L;
	
	public boolean getBool(String name) {
		for (TmxProperty property : this) {
			if (property.name.equals(name)) {
				// Yields true only for "true", ignoring case; any other text gives false.
				return Boolean.parseBoolean(property.value);
			}
		}
		throw new Error("Property does not exist: " + name);
	}
	
	public int getInt(String name) {
		for (TmxProperty property : this) {
			if (property.name.equals(name)) {
				// Malformed text throws NumberFormatException rather than the Error used for a
				// missing name.
				return Integer.parseInt(property.value);
			}
		}
		throw new Error("Property does not exist: " + name);
	}
	
	public float getFloat(String name) {
		for (TmxProperty property : this) {
			if (property.name.equals(name)) {
				return Float.parseFloat(property.value);
			}
		}
		throw new Error("Property does not exist: " + name);
	}
	
	public String get(String name) {
		for (TmxProperty property : this) {
			if (property.name.equals(name)) {
				return property.value;
			}
		}
		throw new Error("Property does not exist: " + name);
	}
	
	public boolean has(String name) {
		for (TmxProperty property : this) {
			if (property.name.equals(name)) {
				return true;
			}
		}
		return false;
	}
	
}
