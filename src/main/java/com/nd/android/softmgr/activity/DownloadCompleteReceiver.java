/*
 * Receiver owned by the upgrade service: when a download task arrives with progress 40001, the
 * status the required-list adapter labels as downloaded, it installs that task's APK if its task
 * id matches an upgrade-list item.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.util.ApkInstaller;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final SoftMgrUpgradeService service;

	DownloadCompleteReceiver(SoftMgrUpgradeService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadTask task = (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
		if (task != null && task.getProgress() == 40001) {
			// There is no break after a match, so installApk runs once for every upgrade item that
			// shares the task id.
			for (SoftItem item : service.upgradeList) {
				if (item.getTaskId().equals(task.getTaskId())) {
					ApkInstaller.installApk(service.context, task);
				}
			}
		}
	}

}
