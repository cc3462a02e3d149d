package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the install result that ThemeInstallReceiver's install thread posts ("message") as a
 * notification.
 */
class InstallResultHandler extends Handler {

	final ThemeInstallReceiver receiver;

	InstallResultHandler(ThemeInstallReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		receiver.showNotification(msg.getData().getString("message"));
	}
}
