/*
 * On any message, DownloadService shows its finish toast, cancels its notification with id 1749
 * and broadcasts the finish action.
 */
package com.nd.android.pandahome2.skin.online;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class DownloadFinishHandler extends Handler {
	final DownloadService service;

	DownloadFinishHandler(DownloadService service) {
		this.service = service;
	}

	public void handleMessage(Message msg) {
		this.service.showDownloadToast();
		this.service.notificationManager.cancel(1749);
		Intent intent = new Intent(
				"com.nd.android.pandahome2.widget.todayhot.download.finish");
		// The flag is false because the service has already shown its toast just above.
		intent.putExtra("is_show_toast", false);
		this.service.sendBroadcast(intent);
	}
}
