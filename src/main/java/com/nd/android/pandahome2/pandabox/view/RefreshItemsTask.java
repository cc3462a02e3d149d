/*
 * First display pass posted by LoadRecentAppsTask, setting the freshly loaded recent apps on the
 * view's sliding view.
 */
package com.nd.android.pandahome2.pandabox.view;

import java.util.List;

class RefreshItemsTask implements Runnable {
	
	private final List items;
	final LoadRecentAppsTask owner;
	RefreshItemsTask(LoadRecentAppsTask owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		owner.view.slidingView.setItems(items);
	}
	
}
