/*
 * Replaces the search activity's resultView items with the given list, reaching the activity
 * through the query thread's listener; run it on the UI thread.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ShowListDelayedRunnable implements Runnable {
	final AppSearchQueryThread owner;
    private final List items;
    	    
    ShowListDelayedRunnable(AppSearchQueryThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

    public void run() {
    	owner.listener.owner.resultView.setItems(items);
    }
}
