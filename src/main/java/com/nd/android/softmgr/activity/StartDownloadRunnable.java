/*
 * Starts DownloadService with one DownloadTask passed as the extra "extra_downloaditem", through
 * the activity's application context. The start happens inside run, so it occurs on whichever
 * thread runs this.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

class StartDownloadRunnable implements Runnable {
	private final DownloadTask downloadItem;
	final SoftMgrMainActivity activity;
	
	StartDownloadRunnable(final SoftMgrMainActivity activity,final DownloadTask downloadItem) {
		this.activity = activity;
		this.downloadItem = downloadItem;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(activity.getApplicationContext(),
				DownloadService.class);
		intent.putExtra("extra_downloaditem", downloadItem);
		activity.getApplicationContext().startService(intent);
	}
}
