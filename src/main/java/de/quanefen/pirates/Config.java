/*
 * Tuning constants for per-turn gold income, accuracy and critical-hit odds, and the gold prices
 * for building ships, upgrading ships and repairing buildings.
 */
package de.quanefen.pirates;

public class Config {
	public static final int GOLD_SHIP_PER_TURN = 20;
	public static final int GOLD_FORT_PER_TURN = 50;
	public static final float BOW_STERN_ACC_PENALTY_RATIO = 0.8f;
	public static final float CRIT_CHANCE = 0.2f;
	
	public static final int BUILD_SHIP_COST = 200;
	public static final int UPGRADE_SHIP_COST = 100;
	public static final int REPAIR_BUILDING_COST = 50;
}
