/*
 * A layer's tile gids in one flat array of given size.
 */
package de.quanefen.tiled;

public class TmxData {

	public int[] data;
	
	public TmxData(int size) {
		data = new int[size];
	}
	
}
