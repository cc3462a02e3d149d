/*
 * Reloads the downloaded list when a status broadcast carries an item that has just reached the
 * downloaded state.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the downloaded list when a download has finished.
 */
class StatusReceiver extends BroadcastReceiver {
	final DownloadedActivity activity;

	StatusReceiver(DownloadedActivity downloadedActivity) {
		activity = downloadedActivity;
	}

	public void onReceive(Context context, Intent intent) {
		DownloadItem item = (DownloadItem) intent.getSerializableExtra("extra_downloaditem");
		// Only state 40001 (downloaded) triggers a reload. Other states, or a broadcast without an
		// item, are ignored.
		if (item != null && item.getState() == 40001) {
			activity.reloadList();
		}
	}
}
