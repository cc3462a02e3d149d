/*
 * Package broadcast receiver for the soft list activity. It finds the download task for the
 * package named in the intent's data, refreshes that task's progress from DownloadService and
 * sends 10000.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

class SoftListPackageReceiver extends BroadcastReceiver {

	final SoftMgrSoftListActivity activity;

	SoftListPackageReceiver(SoftMgrSoftListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data string is compared, ignoring case, with "package:" plus each task's getPackageName
		// value.
		String dataString = intent.getDataString();
		// An intent with no data string is ignored.
		if (dataString != null) {
			// 查找匹配的应用程序信息
			for (DownloadTask item : activity.softList) {
				if (("package:" + item.getPackageName())
						.equalsIgnoreCase(dataString)) {
					item.setProgress(DownloadService.getItemStatus(
							activity.context, item));
					activity.sendMessage(10000);
					// The loop stops at the first match, so with two tasks for the same package
					// only the first is updated and one message is sent per broadcast.
					break;
				}
			}
		}
	}

}
