/*
 * Background job that fills the downloaded activity's lists: in-progress downloads from the
 * service map first, then history entries from disk. It then tells the handler to show the list or
 * the empty state, and starts thumbnail loading when there is something to show.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 加载已下载列表
 */
class DownloadedListLoader implements Runnable {
	final DynamicWallpaperDownloadedActivity activity;

	DownloadedListLoader(
			DynamicWallpaperDownloadedActivity dynamicwallpaperdownloadedactivity) {
		activity = dynamicwallpaperdownloadedactivity;
	}

	/**
	 * 线程中要执行的方法
	 */
	@Override
	public void run() {
		try {
			HashMap examples = DynamicWallpaperDownloadService.getDownloadingMap();
			if (examples != null && examples.size() > 0) {
				Set keys = examples.keySet();
				for (Iterator it = keys.iterator(); it.hasNext();) {
					String key = (String) it.next();
					WallpaperInfo2 info = (WallpaperInfo2) examples.get(key);
					activity.downloadingList.add(info);
				}
			}
			
			// In-progress items are added first, so they come at the top of the combined list.
			activity.wallpaperList.addAll(activity.downloadingList);
			List downloadeds = DynamicWallpaperUtil.loadDownloadedList(activity.context);
			if (downloadeds != null) {
				activity.wallpaperList.addAll(downloadeds);
			}

			Message msg = new Message();
			if (activity.wallpaperList == null || activity.wallpaperList.size() == 0) {
				msg.what = 2; // 没有记录
				activity.handler.sendMessage(msg);
			} else {
				msg.what = 1; // 用msg.what＝1是通知UIHandler显示列表，否则不显示数据
				activity.handler.sendMessage(msg);

				// Thumbnails are requested only for a non-empty list, after the show message is
				// queued.
				activity.loadThumbnails(activity.wallpaperList);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
