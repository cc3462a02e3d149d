/*
 * Receives a chosen color from GridColorDialog or RgbColorDialog.
 */
package com.nd.android.pandahome2.colorselector;

public interface ColorSelectListener {
	
		public void onColorSelected(int color);
}
