/*
 * Deletes one docked app's row by its _id, then posts RemoveItemRunnable to the manager's handler
 * to take the app out of the adapter.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

class DeleteItemRunnable implements Runnable {

	final AppDockBarManager owner;
	DeleteItemRunnable(AppDockBarManager input, ItemInfo item) {
		owner = input;
		this.item = item;
	}
	private final ItemInfo item;
	public void run() {
		// serialNumber holds the id of the dock that owns the item, set by LoadItemsRunnable and
		// SaveItemRunnable, and is used here to find its view.
		AppDockBarView adbcv =
			owner.dockBars.get(item.serialNumber).getView();
		AppDockBarAdapter adapter = (AppDockBarAdapter)adbcv.getGallery().getAdapter();
		owner.context.getContentResolver().delete(AppDockBarContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(item.id)});
		owner.handler.post(new RemoveItemRunnable(this, adapter, item));		
	}
}
