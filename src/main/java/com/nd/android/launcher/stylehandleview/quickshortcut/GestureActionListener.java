/*
 * Receives a gesture as an int direction code, which the handlers here switch on.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

public interface GestureActionListener {

	void onGestureAction(int direction);
}
