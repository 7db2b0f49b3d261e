/*
 * A tile animation as an ordered list of frames, starting empty.
 */
package de.quanefen.tiled;

import java.util.ArrayList;
import java.util.List;

public class TsxAnimation {

	public List<TsxFrame> frames = new ArrayList<TsxFrame>(0);
	
}
