/*
 * Downloads missing widget icons into the SD card cache on a background thread, posting message
 * 258 to the search activity's handler after each download so the list can redraw.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetCacheTask implements Runnable {
	private List items;
	final WidgetSearchActivity activity;
	
	public WidgetCacheTask(WidgetSearchActivity activity,List items) {
		this.activity=activity;
		this.items = new ArrayList();
		this.items = items;
	}

	public synchronized void run() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			// Checked before each item, so a stop ends the loop after the current download; icons
			// already cached are skipped without a message.
			if (activity.stopped) {
				break;
			}
			WidgetInfo item = (WidgetInfo) iter.next();
			String localFile = AppUtil.buildImageCacheName(item.iconUrl,
					"/sdcard/PandaHome2/caches/Widgets/");
			File file = new File(localFile);
			if (file.exists()) {
				continue;			
			}
			AppUtil.downloadImage(item.iconUrl, localFile);
			activity.handler.sendEmptyMessage(258);
		}
	}

}
