/*
 * A bundle of six resource counts; transferFrom moves everything from another bundle into this one
 * and zeroes the source.
 */
package de.quanefen.pirates;

public class ResourceComponent {
	public int cannonballs = 0;
	public int chainshots = 0;
	public int gold = 0;
	public int mines = 0;
	public int rum = 0;
	public int wood = 0;
	
	public boolean isEmpty() {
		// Tested on the sum, so it holds only while no count is negative; e.g. 3 gold and -3 rum
		// would read as empty.
		return (cannonballs+chainshots+gold+mines+rum+wood)==0;
	}
	
	public void transferFrom(ResourceComponent src) {
		cannonballs += src.cannonballs;
		chainshots += src.chainshots;
		gold += src.gold;
		mines += src.mines;
		rum += src.rum;
		wood += src.wood;
		
		// Zeroing the source keeps the same goods from being collected twice, so the source then
		// reads as empty.
		src.cannonballs = 0;
		src.chainshots = 0;
		src.gold = 0;
		src.mines = 0;
		src.rum = 0;
		src.wood = 0;
	}
}
