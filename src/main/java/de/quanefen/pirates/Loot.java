/*
 * A loot pile on a tile cell that counts as looted once its resources sum to zero.
 */
package de.quanefen.pirates;

public class Loot {
	public int x;
	public int y;
	public int tid;
	public ResourceComponent cResources = new ResourceComponent();
	
	public boolean isLooted() {
		return cResources.isEmpty();
	}
}
