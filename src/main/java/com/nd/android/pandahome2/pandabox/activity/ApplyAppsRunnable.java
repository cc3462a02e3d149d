/*
 * Hands the loaded app list to the add-apps sliding view; LoadAppsThread posts it with
 * runOnUiThread once adaptation is ready.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ApplyAppsRunnable implements Runnable {
    final LoadAppsThread owner;

    private final List items;
    	    
    ApplyAppsRunnable(LoadAppsThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

	@Override
	public void run() {
		owner.owner.slidingView.setItems(items);
	}
}
