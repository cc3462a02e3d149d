/*
 * Dialog button listener that marks the first SMS payment as confirmed. It then posts the bind URL
 * with follow-up code 1 as message 6, the same request the check listener sends.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.os.Message;

class FirstSmsPayConfirmListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	FirstSmsPayConfirmListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The flag is stored before the request, so later checks skip dialog 10; commit writes
		// synchronously.
		activity.prefs.edit().putBoolean("FIRST_SMS_PAY_KEY",
				false).commit();

		Message message = activity.handler
				.obtainMessage(6, new Object[] {
						activity.buildBindUrl(),
						1 });
		activity.handler.sendMessage(message);
	}
}
