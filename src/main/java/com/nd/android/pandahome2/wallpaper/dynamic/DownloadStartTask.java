/*
 * Runnable that marks a wallpaper as downloading (state 0), calls the service's downloadWallpaper
 * on it, and when that returns sends message 1 to the service handler.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.os.Message;

class DownloadStartTask implements Runnable {
	final DynamicWallpaperDownloadService service;
	private final WallpaperInfo2 item;

	DownloadStartTask(
			DynamicWallpaperDownloadService dynamicwallpaperdownloadservice,
			WallpaperInfo2 downloadinfo) {
		service = dynamicwallpaperdownloadservice;
		item = downloadinfo;
	}

	@Override
	public void run() {
		item.setState(0); // 下载中
		service.downloadWallpaper(item);

		Message msg = new Message();
		msg.what = 1;
		service.handler.sendMessage(msg);
	}
}
