/*
 * Each run starts a new thread that executes an AppIconLoadRunnable for the stored adapter, app
 * and label, keeping that work off the calling thread.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;

class IconLoadStarter implements Runnable {

	private final AppInfo app;
	final AppListAdapter owner;
	private final AppTextView label;

	IconLoadStarter(AppListAdapter appListAdapter, AppInfo app, AppTextView label) {
		this.owner = appListAdapter;
		this.app = app;
		this.label = label;
	}

	@Override
	public void run() {
		new Thread(new AppIconLoadRunnable(owner, app, label)).start();
	}

}
