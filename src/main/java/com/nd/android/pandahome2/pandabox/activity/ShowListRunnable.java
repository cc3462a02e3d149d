/*
 * Sets the given list on the search activity's resultView, reached through the
 * AppSearchQueryThread's listener; meant for the UI thread.
 */
package com.nd.android.pandahome2.pandabox.activity;

import java.util.List;

class ShowListRunnable implements Runnable {
	final AppSearchQueryThread owner;
    private final List items;
    	    
    ShowListRunnable(AppSearchQueryThread owner, List items) {
    	this.owner = owner;
    	this.items = items;
    }

    public void run() {
    	owner.listener.owner.resultView.setItems(items);
    }
}
