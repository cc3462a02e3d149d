/*
 * Worker thread that records a finished download through DownloadService. It then updates the
 * shared static counters and the notification text.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.util.Log;

import com.nd.android.pandahomepro.R;

class InstallThemeThread extends Thread {
	private String path;
	private DownloadTask info;
	private String key;
	final DownloadService service;

	public InstallThemeThread(DownloadService downloadService, String path,
			DownloadTask info, String key) {
		super();
		this.service = downloadService;
		this.path = path;
		this.info = info;
		this.key = key;
	}

	public void run() {
		// With a null path nothing runs, not even the activeCount decrement in finally.
		if (this.path != null) {
			try {
				this.service.saveWidgetInfo(this.info, this.path);
				Intent skinDownloadIntent = new Intent(
						"nd.panda.skin.download");
				this.service.context.sendBroadcast(skinDownloadIntent);
				DownloadService.completedCount++;
				this.service.notificationTicker = "";
				this.service.notificationIcon = R.drawable.down_succ;
				// The task leaves taskMap only after this format call, so the count still includes
				// it; for example 3 tasks, 0 skipped, 2 done and 0 failed give 3, 0, 2, 0.
				this.service.notificationText = String.format(
						this.service.notificationMessage,
						DownloadService.taskMap.size(),
						DownloadService.skippedCount, 
						DownloadService.completedCount, 
						DownloadService.failedCount);
				this.service.updateNotification();
				// The key is removed only on success; if any step above throws, it stays in
				// taskMap.
				DownloadService.taskMap.remove(key);
			} catch (Exception e) {
				Log.e("DownloadService", "install theme error path: "
						+ this.path);
				DownloadService.failedCount++;
			} finally {
				// activeCount drops whether or not the steps above succeed; if any step throws,
				// failedCount is raised as well.
				DownloadService.activeCount--;
			}
		}
	}
}
