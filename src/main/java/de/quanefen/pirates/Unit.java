/*
 * Shared base data for a map unit: position, owner, health, resources.
 */
package de.quanefen.pirates;

public class Unit {

	public int x, y;
	
	public int player;
	public int tid;
	
	public int maxHP;
	public int HP;
	
	public ResourceComponent cResources = null;
	
	public float visibility;

}
