/*
 * Dialog item listener for a three-choice list. Index 0 switches the activity to the SMS action
 * and dispatches it, index 1 requests the order URL with follow-up code 2, and index 2 closes the
 * activity.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.os.Message;

class PayOptionListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	PayOptionListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Message message;
		switch (which) {
		case 0: // 通过短信支付
			activity.ndAction = "downloadsms";
			activity.dispatchAction();
			break;

		case 1:
			message = activity.handler
					.obtainMessage(6, new Object[] { activity.buildOrderUrl(),
							2 });
			activity.handler.sendMessage(message);
			break;

		case 2:
			activity.finish();
			break;
		default:
			break;
		}
		// The dialog is dismissed for every index, including unknown ones.
		dialog.dismiss();
	}
}
