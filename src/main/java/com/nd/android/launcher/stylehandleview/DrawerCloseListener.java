package com.nd.android.launcher.stylehandleview;

/**
 * SlidingDrawer notifies this once per open-to-closed change.
 */
public interface DrawerCloseListener {
	public void onClosed();
}
