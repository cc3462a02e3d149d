/*
 * Handles DelayedNotifier's message after the first pattern: it shows the confirm-pattern toast
 * and calls activity.updateUi. The message's what value is never checked.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahomepro.R;

final class PasswordTipHandler extends Handler {

	final GraphicGridTouchListener listener;

	PasswordTipHandler(GraphicGridTouchListener listener) {
		this.listener = listener;
	}

	public void handleMessage(Message msg) {
		AppEncryptUtils.showToast(listener.activity.context, R.string.app_encrypt_set_password_confirm_tip);
		listener.activity.updateUi();
	};
};
