/*
 * Broadcast receiver for the SMS-sent result. A RESULT_OK result code shows pay success, and any
 * other code stores the localized send-failure text and opens dialog 8.
 */
package com.nd.android.util.payment.space;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahomepro.R;

class SmsSendResultReceiver extends BroadcastReceiver {
	final LittlePayActivity activity;
	
	SmsSendResultReceiver(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// getResultCode reads the code the sender set on this broadcast, not an intent extra.
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			// 短信发送成功
			activity.showPaySuccess();
			break;

		default:
			// 短信发送失败
			activity.errorMessage = activity
					.getString(R.string.pay_dialog_sendfail);
			activity.showDialog(8);
			break;
		}
	}
}
