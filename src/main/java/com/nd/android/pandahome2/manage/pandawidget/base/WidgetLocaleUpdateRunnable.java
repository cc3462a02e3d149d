/*
 * Installs a new WidgetLocaleAdapter over the given items and starts a CanUpdateChecker only while
 * active is set, clearing it so later runs skip the check. It then launches a
 * WidgetLocalScanThread to add downloaded APKs.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import java.util.List;

class WidgetLocaleUpdateRunnable implements Runnable {

	final WidgetLocaleRefreshListener thread;
	
	private final List items;
	
	WidgetLocaleUpdateRunnable(WidgetLocaleRefreshListener thread, List items) {
		
		this.thread = thread;
		
		this.items = items;
		
	}
	
	public void run() {

		thread.activity.adapter = new WidgetLocaleAdapter(thread.activity, thread.activity.context, items);

		thread.activity.listView.setAdapter(thread.activity.adapter);

		if (thread.activity.active) {

			new CanUpdateChecker(thread.activity, thread.activity.providerList).start();

			thread.activity.active = false;

		}

		new WidgetLocalScanThread(thread.activity).start();

	}
	
}
