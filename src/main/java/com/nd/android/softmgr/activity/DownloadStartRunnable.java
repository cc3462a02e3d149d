/*
 * Hands a download task to DownloadService by starting the service with an Intent. The task
 * travels as the extra extra_downloaditem, so DownloadTask has to be Serializable or Parcelable
 * for putExtra to accept it.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

class DownloadStartRunnable implements Runnable {
    final SoftMgrUpgradeActivity activity;
		private final DownloadTask item;
    
    DownloadStartRunnable(SoftMgrUpgradeActivity activity,DownloadTask item) {
        this.activity = activity;
        this.item = item;
    }

		@Override
		public void run() {
			Intent intent = new Intent(activity.context,DownloadService.class);
			intent.putExtra("extra_downloaditem", item);
	    activity.context.startService(intent);
		}
	}
