/*
 * Builds preconfigured Ship objects for four kinds, selected either by a string id or by an int
 * type code. Both createShip overloads only dispatch to the per-kind builders, and each builder
 * fills a fresh Ship with fixed stats, starting resources and a row value. Current values such as
 * HP, moves and actions start equal to their maximums, so every ship comes out fully ready.
 * Unknown ids make both overloads return null, so callers must check the result.
 */
package de.quanefen.pirates;

public class ShipFactory {
	/**
	 * Int type codes; the builders store the matching one in Ship.type, and createShip(int) maps
	 * each back to its builder.
	 */
	public static final int SLOOP = 1;
	public static final int BRIGANTINE = 2;
	public static final int GALLEON = 3;
	public static final int COMMANDER = 10;
	/**
	 * String ids accepted by createShip(String).
	 */
	public static final String SLOOP_ID = "sloop";
	public static final String BRIGANTINE_ID = "brigantine";
	public static final String GALLEON_ID = "galleon";
	public static final String COMMANDER_ID = "commander";
	
	/**
	 * Returns null for an unrecognised id; a null id throws NullPointerException, because Java's
	 * switch on a String dereferences it.
	 */
	public static Ship createShip(String tilesetId) {
		switch(tilesetId) {
			case SLOOP_ID: return ShipFactory.createSloop();
			case BRIGANTINE_ID: return ShipFactory.createBrigantine();
			case GALLEON_ID: return ShipFactory.createGalleon();
			case COMMANDER_ID: return ShipFactory.createCommander();
		}
		return null;
	}
	
	/**
	 * Same dispatch keyed by the int codes; any other value, such as 4, yields null.
	 */
	public static Ship createShip(int tilesetId) {
		switch(tilesetId) {
			case SLOOP: return ShipFactory.createSloop();
			case BRIGANTINE: return ShipFactory.createBrigantine();
			case GALLEON: return ShipFactory.createGalleon();
			case COMMANDER: return ShipFactory.createCommander();
		}
		return null;
	}
	
	public static Ship createSloop() {
		Ship s = new Ship();
		s.name = "Sloop";
		s.type = ShipFactory.SLOOP;
		s.numCannons = 1;
		s.maxHP = 1;
		s.HP = 1;
		s.maxMoves = 3;
		s.moves = 3;
		s.maxActions = 1;
		s.actions = 1;
		s.visibility = 1.5f;
		s.accuracy = 0.5f;
		// Two times two cannonballs per cannon: 4 here, 8 for the brigantine and 12 for either
		// galleon.
		s.cResources.cannonballs = 2 * 2 * s.numCannons;
		s.cResources.chainshots = 1;
		s.cResources.gold = 0;
		s.cResources.mines = 1;
		s.cResources.rum = 6;
		s.cResources.wood = 3;
		// Row differs per kind: 0 here, 2 for the brigantine, 4 for the galleon.
		s.row = 0;
		return s;
	}
	
	public static Ship createBrigantine() {
		Ship s = new Ship();
		s.name = "Brigantine";
		s.type = ShipFactory.BRIGANTINE;
		s.numCannons = 2;
		s.maxHP = 2;
		s.HP = 2;
		s.maxMoves = 2;
		s.moves = 2;
		s.maxActions = 2;
		s.actions = 2;
		s.visibility = 1.5f;
		s.accuracy = 0.5f;
		s.cResources.cannonballs = 2 * 2 * s.numCannons;
		s.cResources.chainshots = 1;
		s.cResources.gold = 0;
		s.cResources.mines = 1;
		s.cResources.rum = 12;
		s.cResources.wood = 3;
		s.row = 2;
		return s;
	}
	
	public static Ship createGalleon() {
		Ship s = new Ship();
		s.name = "Galleon";
		s.type = ShipFactory.GALLEON;
		s.numCannons = 3;
		s.maxHP = 3;
		s.HP = 3;
		s.maxMoves = 1;
		s.moves = 1;
		s.maxActions = 3;
		s.actions = 3;
		s.visibility = 2.5f;
		s.accuracy = 0.5f;
		s.cResources.cannonballs = 2 * 2 * s.numCannons;
		s.cResources.chainshots = 1;
		s.cResources.gold = 0;
		s.cResources.mines = 1;
		s.cResources.rum = 18;
		s.cResources.wood = 3;
		s.row = 4;
		return s;
	}
	
	/**
	 * Uses the galleon's cannons, moves, actions and row 4, but has more HP (5), accuracy 0.8, rum
	 * 24 and wood 5, and its own type code 10.
	 */
	public static Ship createCommander() {
		Ship s = new Ship();
		s.name = "Galleon (CDR)";
		s.type = ShipFactory.COMMANDER;
		s.numCannons = 3;
		s.maxHP = 5;
		s.HP = 5;
		s.maxMoves = 1;
		s.moves = 1;
		s.maxActions = 3;
		s.actions = 3;
		s.visibility = 2.5f;
		s.accuracy = 0.8f;
		s.cResources.cannonballs = 2 * 2 * s.numCannons;
		s.cResources.chainshots = 1;
		s.cResources.gold = 0;
		s.cResources.mines = 1;
		s.cResources.rum = 24;
		s.cResources.wood = 5;
		s.row = 4;
		return s;
	}

}
