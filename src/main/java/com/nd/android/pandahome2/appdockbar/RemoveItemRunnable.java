/*
 * Takes a deleted item out of the dock's adapter and redraws it. DeleteItemRunnable posts it only
 * after the database row is gone.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

class RemoveItemRunnable implements Runnable {
	private final AppDockBarAdapter adapter;
	private final ItemInfo item;
	final DeleteItemRunnable owner;

	RemoveItemRunnable(DeleteItemRunnable input, AppDockBarAdapter adapter, ItemInfo item) {
		owner = input;
		this.adapter = adapter;
		this.item = item;
	}

	public void run() {
		adapter.removeItem(item);
		adapter.notifyDataSetChanged();
	}
}
