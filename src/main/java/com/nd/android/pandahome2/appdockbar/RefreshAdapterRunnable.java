/*
 * Adds a just-saved item to the dock's adapter and redraws it. SaveItemRunnable posts it to the
 * manager's handler after writing the record.
 */
package com.nd.android.pandahome2.appdockbar;

import com.nd.android.launcher.ItemInfo;

class RefreshAdapterRunnable implements Runnable {
	private final AppDockBarAdapter adapter;
	private final ItemInfo item;
	final SaveItemRunnable owner;
	RefreshAdapterRunnable(SaveItemRunnable runnable, AppDockBarAdapter adapter, ItemInfo item) {
		owner = runnable;
		this.adapter = adapter;
		this.item = item;
	}

	public void run() {
		adapter.addItem(item);
		adapter.notifyDataSetChanged();
	}
}
