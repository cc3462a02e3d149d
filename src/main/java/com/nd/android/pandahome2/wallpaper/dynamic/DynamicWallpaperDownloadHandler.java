/*
 * Reacts to message 1 on the download service's handler by checking whether the completed plus
 * failed downloads have reached the total. When they have, it clears the running flag, shows the
 * completion notification and a toast with the counts, and stops the service. Otherwise it only
 * refreshes the progress notification.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class DynamicWallpaperDownloadHandler extends Handler {

	final DynamicWallpaperDownloadService service;

	DynamicWallpaperDownloadHandler(final DynamicWallpaperDownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			if ((service.completedCount + service.failedCount) == service.totalCount) {
				DynamicWallpaperDownloadService.isRunning = false;
				service.updateNotification(false, service.completeNotice);
				String msgFormat = service.getString(R.string.dynamic_wallpaper_download_status);
				// Placeholders {0}, {1} and {2} receive the total, completed and failed counts.
				// With 5, 4 and 1, the numbers appear in that order.
				msgFormat = msgFormat.replace("{0}", service.totalCount + "");
				msgFormat = msgFormat.replace("{1}", service.completedCount + "");
				msgFormat = msgFormat.replace("{2}", service.failedCount + "");
				String message = service.getString(R.string.dynamic_wallpaper_download_end) + ":" + msgFormat;
				Toast.makeText(service.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				// Stopping the service only after the toast is queued lets the summary still
				// appear.
				service.stopSelf();
			} else {
				service.updateNotification(false, service.progressNotice);
			}
		default:
			break;
		}
	}

}
