/*
 * Receives the alpha confirmed in AlphaDialog.
 */
package com.nd.android.pandahome2.colorselector;

public interface AlphaListener {
	public void onAlphaSelected(int alpha);
}
