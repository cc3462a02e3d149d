/*
 * Deletes every stored app whose appdockbar_id equals the dock item's id, then posts
 * RemoveViewRunnable to the manager's handler to drop and release that dock's view.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

class DeleteDockRunnable implements Runnable {

	private final ItemInfo item;
	final AppDockBarManager owner;
	DeleteDockRunnable(AppDockBarManager input, ItemInfo item) {
		owner = input;
		this.item = item;
	}
	
	public void run() {
		owner.context.getContentResolver().delete(AppDockBarContract.CONTENT_URI, "appdockbar_id=?", new String[]{String.valueOf(item.id)});
		owner.handler.post(new RemoveViewRunnable(this, item));
	}
}
