/*
 * Copies title and message, which ProgressPollThread fills in, into the DownloadingActivity views
 * on the handler's thread; the message itself is ignored.
 */
package com.nd.android.pandahome2.skin.online;

import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {
	final DownloadingActivity activity;
	
	DownloadProgressHandler(DownloadingActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		this.activity.titleView.setText(this.activity.title);
		this.activity.messageView.setText(this.activity.message);
	}
}
