/*
 * Replaces the items of the sliding view belonging to the MoveAppsLoadThread's activity; it
 * rebuilds views, so run it on the UI thread.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ListUpdateDelayedRunnable implements Runnable {
    final MoveAppsLoadThread owner;

    private final List items;
    	    
    ListUpdateDelayedRunnable(MoveAppsLoadThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

    public void run() {
    	owner.activity.slidingView.setItems(items);
    }
}
