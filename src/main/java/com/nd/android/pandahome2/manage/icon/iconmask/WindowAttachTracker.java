/*
 * Records the grid's window attach count so a later check can tell whether the grid was reattached
 * or lost window focus in between.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

class WindowAttachTracker {

	final IconGridView gridView;

	WindowAttachTracker(IconGridView gridView) {
		this.gridView = gridView;
	}

	public void recordAttachCount() {
		attachCount = gridView.getWindowAttachCount();
	}

	public boolean isStillAttached() {
		return gridView.hasWindowFocus() && gridView.getWindowAttachCount() == attachCount;
	}

	private int attachCount;
}
