/*
 * Callback that receives the index of the screen a ScrollLayout is snapping to.
 */
package com.nd.android.pandahome2.appencrypt;

public interface OnScreenChangeListener {
	void onScreenChanged(int currentScreen);
}
