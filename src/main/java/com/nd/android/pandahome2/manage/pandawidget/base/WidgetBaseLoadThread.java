package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.pandawidget.base.data.WidgetLoader;

import java.util.List;

class WidgetBaseLoadThread extends Thread {

	final WidgetBaseWebActivity activity;
	
	private final String keyword;
	private final int pageIndex;
	private final int pageSize;
	
	WidgetBaseLoadThread(WidgetBaseWebActivity activity, String keyword, int pageIndex, int pageSize) {
		
		this.activity = activity;
		
		this.keyword = keyword;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		
	}
	
	@Override
	public synchronized void run() {

		// loaded marks a load in flight. WidgetBaseHandler clears it on message 257, WidgetLoadErrorRunnable on a failure.
		activity.loaded = true;

		List results = WidgetLoader.fetchWidgetPage(activity.context, keyword, pageIndex, pageSize, activity.getFilePath());

		activity.dataStore = WidgetLoader.servicePageInfo;

		// firstPage takes the returned page index and currentPage the page count.
		activity.firstPage = activity.dataStore.pageIndex;
		activity.currentPage = activity.dataStore.pageNum;

		if (WidgetLoader.loadFailed) {

			activity.handler.post(new WidgetLoadErrorRunnable(this));

		} else {

			// From here on, rows read images from the sd card cache instead of bundled assets.
			activity.usingDefault = 0;

			// The rows change on the UI thread, ahead of message 257 that redraws them.
			activity.handler.post(new WidgetPageShowRunnable(activity, activity.firstPage, results));

			activity.handler.sendEmptyMessage(257);

			activity.markTabVisited(activity.faceId);

			// Called directly, so preloading runs on this thread after the UI is told to redraw.
			new WidgetImagePreloadRunnable(activity, results).run();

		}

	}
	
};
