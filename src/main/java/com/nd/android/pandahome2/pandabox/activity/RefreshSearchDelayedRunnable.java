/*
 * Pushes the activity's current results list into resultView; it must run on the UI thread.
 */
package com.nd.android.pandahome2.pandabox.activity;

class RefreshSearchDelayedRunnable implements Runnable {
	final AppSearchThread owner;
	
	RefreshSearchDelayedRunnable(AppSearchThread owner) {		
		this.owner = owner;
	}

	public void run() {
		owner.owner.resultView.setItems(owner.owner.results);
	}
}
