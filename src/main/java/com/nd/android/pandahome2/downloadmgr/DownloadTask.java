package com.nd.android.pandahome2.downloadmgr;

import android.os.Message;

/**
 * Runs one download on its own thread and tells the service when it has ended.
 */
class DownloadTask implements Runnable {
	final DownloadService service;
	private final DownloadItem item;

	DownloadTask(DownloadService downloadService, DownloadItem downloadItem) {
		service = downloadService;
		item = downloadItem;
	}

	public void run() {
		Thread.currentThread().setUncaughtExceptionHandler(new ServiceExceptionHandler(service));
		service.downloadFile(item);
		Message msg = service.serviceHandler.obtainMessage(0, item);
		service.serviceHandler.sendMessage(msg);
	}
}
