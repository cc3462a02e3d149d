/*
 * Each run starts a new thread executing an AppIconLoaderRunnable for the stored
 * RunningAppAdapter, app and label, so loading stays off the calling thread.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;

class TextIconLoadStarter implements Runnable {

	private final AppInfo app;
	final RunningAppAdapter owner;
	private final AppTextView label;

	TextIconLoadStarter(RunningAppAdapter appListAdapter, AppInfo app, AppTextView label) {
		this.owner = appListAdapter;
		this.app = app;
		this.label = label;
	}

	@Override
	public void run() {
		new Thread(new AppIconLoaderRunnable(owner, app, label)).start();
	}

}
