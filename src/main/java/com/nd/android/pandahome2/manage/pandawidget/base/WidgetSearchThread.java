/*
 * Runs one search request off the UI thread. It URL-encodes the keyword, fetches the requested
 * page and copies the page index and page count into the activity. It then either posts an error
 * runnable, or appends the results on the UI thread, sends message 257 and caches their icons on
 * this thread.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.pandawidget.base.data.WidgetLoader;

import java.net.URLEncoder;
import java.util.List;

class WidgetSearchThread extends Thread {
	
	final WidgetSearchActivity activity;
	
	private final String keyword;
	private final int pageIndex;
	
	WidgetSearchThread(WidgetSearchActivity activity, String keyword, int pageIndex) {
		
		this.activity = activity;
		
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		
	}
	
	@Override
	public synchronized void run() {

		// searching stays true until message 257 clears it, which keeps last-row scrolling from
		// starting another page in the meantime.
		activity.searching = true;

		String keywordParam = "";

		try {
			
			keywordParam = URLEncoder.encode(keyword, "utf-8");
			
		} catch (Exception exception) {
			
			
		}

		List results = WidgetLoader.searchWidgets(activity, keywordParam, pageIndex);

		activity.dataStore = WidgetLoader.searchPageInfo;

		activity.page = activity.dataStore.pageIndex;
		activity.count = activity.dataStore.pageNum;

		if (WidgetLoader.loadFailed) {

			activity.handler.post(new WidgetSearchErrorRunnable(this));

		} else {

			final WidgetSearchAdapter adapter = (WidgetSearchAdapter) activity.listView.getAdapter();

			// Items are appended on the UI thread, ahead of message 257 that redraws them.
			activity.handler.post(new Runnable() {
				public void run() {
					adapter.addItems(results);
				}
			});

			activity.handler.sendEmptyMessage(257);

			new WidgetCacheTask(activity, results).run();

		}

	}
	
};
