/*
 * Shows the loading tip on the dock view stored under the id; LoadItemsRunnable posts it as the
 * first step of a load.
 */
package com.nd.android.pandahome2.appdockbar;

class ShowLoadingRunnable implements Runnable {
	final LoadItemsRunnable owner;
	ShowLoadingRunnable(LoadItemsRunnable runnable, long viewId) {
		owner = runnable;
		itemId = viewId;
	}

	private final long itemId;
	public void run() {
		owner.owner.dockBars.get(itemId).getView().showLoadingTip();		
	}
}
