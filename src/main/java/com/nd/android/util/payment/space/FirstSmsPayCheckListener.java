/*
 * Dialog button listener that opens confirmation dialog 10 while the first-SMS-pay preference is
 * true. Otherwise it posts the bind URL with follow-up code 1 as message 6.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.os.Message;

class FirstSmsPayCheckListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	FirstSmsPayCheckListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The default of true keeps the confirmation showing until FirstSmsPayConfirmListener
		// stores false.
		if (activity.prefs.getBoolean("FIRST_SMS_PAY_KEY", true)) { // 则彈出确认信息
			dialog.dismiss();
			activity.showDialog(10);
		} else {
			Message message = activity.handler
					.obtainMessage(6, new Object[] {
							activity.buildBindUrl(),
							1 });
			activity.handler.sendMessage(message);
		}
	}
}
