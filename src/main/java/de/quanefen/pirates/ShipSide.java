/*
 * Four sides of a ship, in clockwise order.
 */
package de.quanefen.pirates;

public enum ShipSide {
	FRONT, RIGHT, BACK, LEFT;
}
