/*
 * Pairs a float level with a slot index and holds data only.
 */
package com.galmero.airmirror.airmirroandroidappdemo;

public final class SlotLevel {

	float level;
	int slotIndex;

}
