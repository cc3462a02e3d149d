/*
 * Closes DownloadingActivity. Clearing hidden first stops the ProgressPollThread loop, and unlike
 * the background button this starts no service.
 */
package com.nd.android.pandahome2.skin.online;

import android.view.View;

class DownloadingCloseListener implements View.OnClickListener {
	final DownloadingActivity activity;
	
	DownloadingCloseListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View arg0) {
		this.activity.hidden = false;
		this.activity.finish();
	}
}
