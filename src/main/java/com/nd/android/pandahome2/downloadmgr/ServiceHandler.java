package com.nd.android.pandahome2.downloadmgr;

import android.os.Handler;
import android.os.Message;

/**
 * Gets each ended download on the main thread: shows its install notice, and once nothing is
 * downloading clears the ongoing notification and stops the service.
 */
class ServiceHandler extends Handler {
	final DownloadService service;

	ServiceHandler(DownloadService downloadService) {
		service = downloadService;
	}

	public void handleMessage(Message msg) {
		DownloadItem item = (DownloadItem) msg.obj;
		if (item != null) {
			service.showInstallNotification(item);
		}
		if (!DownloadService.isDownloading()) {
			service.notificationManager.cancel(1980);
			service.stopSelf();
		}
	}
}
