/*
 * Runnable that fetches the next page of a search: it increments the page held by the adapter's
 * activity before searching that activity's keyword again, so from page 1 it requests page 2.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

class SearchNextPageTask implements Runnable {
	final WidgetSearchAdapter adapter;

	SearchNextPageTask(WidgetSearchAdapter adapter) {
		this.adapter = adapter;
	}

	public void run() {
		adapter.activity.search(adapter.activity.keyword, ++adapter.activity.page);
	}
}
