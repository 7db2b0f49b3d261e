/*
 * A named group of map objects whose list starts empty.
 */
package de.quanefen.tiled;

import java.util.ArrayList;
import java.util.List;

public class TmxObjectGroup {

	public int id               = 0;
	public String name          = null;
	
	public List<TmxObject> objects = new ArrayList<TmxObject>(0);
	
}
