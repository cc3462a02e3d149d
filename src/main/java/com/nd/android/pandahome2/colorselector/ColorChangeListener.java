/*
 * Receives the previous and new pixel colors ColorView reads under a touch.
 */
package com.nd.android.pandahome2.colorselector;

public interface ColorChangeListener {
	public void onColorChanged(int oldColor, int newColor);
}
