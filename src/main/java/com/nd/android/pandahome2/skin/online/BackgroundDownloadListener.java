/*
 * Click handler that hands the work to DownloadService with "type" 1 and then closes
 * DownloadingActivity.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.view.View;

class BackgroundDownloadListener implements View.OnClickListener {
	final DownloadingActivity activity;
	
	BackgroundDownloadListener(DownloadingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Clearing hidden ends the ProgressPollThread loop, which keeps running only while this
		// flag is true.
		this.activity.hidden = false;
		Intent intent = new Intent(this.activity.context, DownloadService.class);
		intent.putExtra("type", 1);
		this.activity.startService(intent);
		this.activity.finish();
	}
}
