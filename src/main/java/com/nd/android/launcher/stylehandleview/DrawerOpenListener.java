/*
 * Notified by SlidingDrawer once each time the drawer finishes opening from closed.
 */
package com.nd.android.launcher.stylehandleview;

public interface DrawerOpenListener {
	public void onOpened();
}
