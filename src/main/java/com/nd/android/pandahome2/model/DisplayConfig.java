/*
 * Mutable display settings held in public fields with fixed starting defaults.
 */
package com.nd.android.pandahome2.model;

import android.graphics.Color;

public class DisplayConfig {
	public int animationType = 0;
	public long durationMillis = 2100L;
	public int alpha = 80;
	public int color = Color.WHITE;
	public int shakeThreshold = 90;
}
