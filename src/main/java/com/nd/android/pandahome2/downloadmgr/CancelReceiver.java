package com.nd.android.pandahome2.downloadmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels a running download: its thread is interrupted, and the download loop then ends it with
 * state -1 and deletes the partial file.
 */
class CancelReceiver extends BroadcastReceiver {
	final DownloadService service;

	CancelReceiver(DownloadService downloadService) {
		service = downloadService;
	}

	public void onReceive(Context context, Intent intent) {
		DownloadItem item = (DownloadItem) intent.getSerializableExtra("extra_downloaditem");
		if (item == null || service.threads == null) {
			return;
		}
		Thread thread = (Thread) service.threads.get(item.getId());
		if (thread != null) {
			thread.interrupt();
		}
	}
}
