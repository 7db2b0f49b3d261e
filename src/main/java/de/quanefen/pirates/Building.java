/*
 * A capturable structure that only counts as working while captured and above zero HP; reset
 * refills its actions to the maximum.
 */
package de.quanefen.pirates;

public class Building extends Unit {
	public int maxActions = 0;
	public int actions = 0;
	public boolean captured = false;
	
	public boolean isFunctional() {
		return captured && HP > 0;
	}
	
	public void reset() {
		actions = maxActions;
	}
}
