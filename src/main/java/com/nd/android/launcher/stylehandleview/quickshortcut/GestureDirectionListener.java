/*
 * Receives the int direction code that VelocityTouchTracker computes when a touch ends.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

public interface GestureDirectionListener {

	void onGestureDirection(int direction);
}
