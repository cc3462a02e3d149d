/*
 * Off the main thread, rereads the download state of every listed wallpaper, then posts 10000 so
 * MainHandler redraws the list.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import java.util.Iterator;

/**
 * 图标刷新任务（异步线程刷新）
 */
class IconRefreshTask implements Runnable
{
	IconRefreshTask(DynamicWallpaperMainActivity activity) {
		this.activity = activity;
	}

	final DynamicWallpaperMainActivity activity;

	@Override
	public void run() {
		Iterator<WallpaperInfo2> iter = activity.wallpaperList.iterator();
		while(iter.hasNext()){
			WallpaperInfo2 wp = iter.next();
			wp.setState(DynamicWallpaperUtil.getDownloadStatus(activity.context, wp));
		}
		//通知更新图标
		activity.handler.sendEmptyMessage(10000);
		// Cleared only after the message is posted, so the activity can start another refresh.
		activity.refreshing = false;
	}
}
