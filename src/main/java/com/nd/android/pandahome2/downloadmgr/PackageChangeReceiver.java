package com.nd.android.pandahome2.downloadmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An installed or removed package changes the state of the downloaded items, so the list is
 * loaded again.
 */
class PackageChangeReceiver extends BroadcastReceiver {
	final DownloadedActivity activity;

	PackageChangeReceiver(DownloadedActivity downloadedActivity) {
		activity = downloadedActivity;
	}

	public void onReceive(Context context, Intent intent) {
		activity.reloadList();
	}
}
