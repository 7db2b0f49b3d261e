/*
 * Builds a fort with 8 hit points, 1.5 visibility and one action per turn, starting uncaptured
 * with no owner assigned.
 */
package de.quanefen.pirates;

public class BuildingFactory {
	public static Building createFort() {
		Building building = new Building();
		building.maxHP = 8;
		building.HP = 8;
		building.visibility = 1.5f;
		building.maxActions = 1;
		building.actions = 1;
		building.captured = false;
		
		return building;
	}
}
