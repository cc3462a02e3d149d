/*
 * Handles package broadcasts whose data string has the form "package:<name>". It finds the first
 * task in the search activity's results with that name, ignoring case, recomputes its status
 * through DownloadService, stores it with setProgress and posts message 10000 to the activity.
 * Intents without data are ignored.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import java.util.Iterator;

class SearchPackageReceiver extends BroadcastReceiver {
	final SoftMgrSearchActivity activity;

	SearchPackageReceiver(SoftMgrSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString();
		if (packageName == null)
			return;
		Iterator iterator = this.activity.results.iterator();
		while (true) {
			DownloadTask task;
			if (!iterator.hasNext()) {
				return;
			}
			task = (DownloadTask) iterator.next();
			if (("package:" + task.getPackageName()).equalsIgnoreCase(packageName)) {
				task.setProgress(DownloadService.getItemStatus(this.activity.appContext, task));
				this.activity.sendMessage(10000);
				return;
			}
		}
	}
}
