/*
 * Puts the first loaded app list into the add-apps sliding view; LoadAppsThread posts it with
 * runOnUiThread right after loading.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ShowAppsRunnable implements Runnable {
    final LoadAppsThread owner;

    private final List items;
    	    
    ShowAppsRunnable(LoadAppsThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

	@Override
	public void run() {
		owner.owner.slidingView.setItems(items);
	}
}
