/*
 * Runnable that calls refreshIcons on its IconHideActivity when run, for posting to a handler.
 */
package com.nd.android.pandahome2.manage;

class IconHideRefreshRunnable implements Runnable {
	final IconHideActivity activity;
	IconHideRefreshRunnable(IconHideActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.refreshIcons();
	}
}
