/*
 * Downloads missing icons for a loaded page into the widget icon cache, one at a time on the
 * calling thread. After each download it sends message 258, so the list redraws with the new icon.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetImagePreloadRunnable implements Runnable {

	final WidgetBaseWebActivity activity;
	
	private List items = new ArrayList();
	
	public WidgetImagePreloadRunnable(WidgetBaseWebActivity activity, List items) {
		
		this.activity = activity;
		
		this.items = items;
		
	}
	
	public synchronized void run() {

		for (WidgetInfo info : (List<WidgetInfo>) items) {

			// Stops early once the activity reports stopped, which leaves the remaining icons
			// uncached.
			if (activity.stopped) {

				break;

			}

			final String cacheFile = AppUtil.buildImageCacheName(info.iconUrl, "/sdcard/PandaHome2/caches/Widgets/");

			if (!new File(cacheFile).exists()) {

				AppUtil.downloadImage(info.iconUrl, cacheFile);

				activity.handler.sendEmptyMessage(258);

			}

		}

	}
	
}
