/*
 * Sets the given list on the sliding view of the MoveAppsLoadThread's activity, which rebuilds its
 * pages; meant for the UI thread.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ListUpdateRunnable implements Runnable {
    final MoveAppsLoadThread owner;

    private final List items;
    	    
    ListUpdateRunnable(MoveAppsLoadThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

    public void run() {
    	owner.activity.slidingView.setItems(items);
    }
}
