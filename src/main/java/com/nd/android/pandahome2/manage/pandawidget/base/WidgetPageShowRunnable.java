package com.nd.android.pandahome2.manage.pandawidget.base;

import java.util.List;

class WidgetPageShowRunnable implements Runnable {

	final WidgetBaseWebActivity activity;

	private final int pageIndex;

	private final List results;

	WidgetPageShowRunnable(WidgetBaseWebActivity activity, int pageIndex, List results) {

		this.activity = activity;

		this.pageIndex = pageIndex;

		this.results = results;

	}

	/**
	 * Posted by WidgetBaseLoadThread. A page-1 result replaces the list, and later pages append to
	 * it.
	 */
	public void run() {

		if (pageIndex == 1) {

			activity.adapter.clearItems();

		}
		activity.adapter.addItems(results);

	}

}
