/*
 * Broadcast receiver for the software library screen: it takes the serialized DownloadTask from
 * the "extra_downloaditem" extra and passes it to the activity's updateTaskStatus. Intents without
 * that extra are ignored.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTask;

class SoftLibDownloadReceiver extends BroadcastReceiver {
	final SoftMgrSoftLibActivity activity;

	SoftLibDownloadReceiver(SoftMgrSoftLibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadTask item = (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
		if (item != null) {
			this.activity.updateTaskStatus(item);
		}
	}
}
