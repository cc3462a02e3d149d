/*
 * Runnable that calls notifyDataSetChanged on the activity's iconAdapter, so the list redraws on
 * whatever thread runs it.
 */
package com.nd.android.pandahome2.manage;

class NotifyDataChangedRunnable implements Runnable {
	final IconHideActivity activity;
	NotifyDataChangedRunnable(IconHideActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.iconAdapter.notifyDataSetChanged();
	}
}
