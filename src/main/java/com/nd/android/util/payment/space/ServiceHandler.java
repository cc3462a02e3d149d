/*
 * Handler created with the service, so it runs on the service's main thread the two requests the
 * worker posts. Message 100 starts a download from a url, theme id and title array, and message
 * 101 stops the service.
 */
package com.nd.android.util.payment.space;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
	final LittlePayService service;
	
	ServiceHandler(LittlePayService service) {
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			String[] strArray = (String[]) msg.obj;
			service.startDownload(strArray[0], strArray[1], strArray[2]);
			break;
		case 101:
			service.stopSelf();
			break;
		}
	}
}
