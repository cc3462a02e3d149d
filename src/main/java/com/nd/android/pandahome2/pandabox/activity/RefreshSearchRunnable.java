/*
 * Shows the activity's results in resultView; AppSearchThread posts it after the initial search.
 */
package com.nd.android.pandahome2.pandabox.activity;

class RefreshSearchRunnable implements Runnable {
	final AppSearchThread owner;
	
	RefreshSearchRunnable(AppSearchThread owner) {
		this.owner = owner;
	}

	public void run() {
		owner.owner.resultView.setItems(owner.owner.results);
	}
}
