/*
 * Removes a deleted dock's entry from the manager's map and releases its view, which empties the
 * adapter and drops the view's activity references.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

class RemoveViewRunnable implements Runnable {

	final DeleteDockRunnable owner;
	RemoveViewRunnable(DeleteDockRunnable runnable,
			ItemInfo item) {
		owner = runnable;
		this.item = item;
	}

	private final ItemInfo item;

	public void run() {
		// An id that is no longer in the map makes this a no-op.
		if (owner.owner.dockBars.containsKey(item.id)) {
			AppDockBarView adbcv = owner.owner.dockBars.get(Long.valueOf(item.id)).getView();
			owner.owner.dockBars.remove(Long.valueOf(item.id));
			if (adbcv != null) {
				adbcv.release();
			}
		}	
	}
}
