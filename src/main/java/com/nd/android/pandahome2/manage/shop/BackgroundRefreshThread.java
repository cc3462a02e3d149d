/*
 * Worker thread that, once started, calls refreshThemeList on the activity reached through the
 * receiver's owner field.
 */
package com.nd.android.pandahome2.manage.shop;

class BackgroundRefreshThread extends Thread {
	final DownloadReceiver owner;
	
	BackgroundRefreshThread(DownloadReceiver owner) {
		super();
		this.owner = owner;
	}

	@Override
	public synchronized void run() {
		owner.owner.refreshThemeList();
	}
}
