/*
 * Tells one adapter that its data changed; LoadItemsRunnable posts it to the manager's handler
 * after all rows are added.
 */
package com.nd.android.pandahome2.appdockbar;

class NotifyAdapterRunnable implements Runnable{

	final LoadItemsRunnable owner;
	private final AppDockBarAdapter adapter;
	NotifyAdapterRunnable(LoadItemsRunnable runnable, AppDockBarAdapter adapter) {
		owner = runnable;
		this.adapter = adapter;
	}

	public void run() {
		adapter.notifyDataSetChanged();
	}
}
