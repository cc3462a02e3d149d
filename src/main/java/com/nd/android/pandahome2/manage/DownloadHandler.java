/*
 * Handler holding its DownloadService; handleMessage has an empty body, so delivered messages
 * cause no action.
 */
package com.nd.android.pandahome2.manage;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final DownloadService service;
	DownloadHandler(DownloadService service) {
		this.service = service;
	}
	@Override
    public void handleMessage(Message msg) {
	}
}
