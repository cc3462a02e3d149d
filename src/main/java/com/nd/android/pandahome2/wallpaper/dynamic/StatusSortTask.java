/*
 * Background task that recomputes each item's state, sorts the downloaded list with
 * DownloadItemComparator, and sends message 10000 to redraw the rows.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import java.util.Collections;
import java.util.Iterator;

class StatusSortTask implements Runnable {
	final DynamicWallpaperDownloadedActivity activity;

	StatusSortTask(
			DynamicWallpaperDownloadedActivity dynamicwallpaperdownloadedactivity) {
		activity = dynamicwallpaperdownloadedactivity;
	}

	@Override
	public void run() {
		for (Iterator it = activity.wallpaperList.iterator(); it.hasNext();) {
			WallpaperInfo2 item = (WallpaperInfo2) it.next();
			item.setState(DynamicWallpaperUtil.getDownloadStatus(activity.context, item));
		}

		// States are refreshed before sorting, so the comparator sees current values.
		Collections.sort(activity.wallpaperList, new DownloadItemComparator(activity));
		
		activity.handler.sendEmptyMessage(10000);
	}

}
