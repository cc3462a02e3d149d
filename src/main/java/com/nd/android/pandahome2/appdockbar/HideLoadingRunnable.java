package com.nd.android.pandahome2.appdockbar;

/**
 * Posted last in a load. Besides hiding the tip, it refreshes the dock's background and icons.
 */
class HideLoadingRunnable implements Runnable {
	final LoadItemsRunnable owner;
	HideLoadingRunnable(LoadItemsRunnable runnable, long id) {
		owner = runnable;
		itemId = id;
	}

	private final long itemId;
	public void run() {
		owner.owner.dockBars.get(itemId).getView().hideLoadingTip();
		owner.owner.refreshBackground(itemId);
	}
}
