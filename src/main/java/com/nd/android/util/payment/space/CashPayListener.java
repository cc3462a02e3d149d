/*
 * Dialog button listener that picks its step from the activity's ndAction string. One value posts
 * message 6 with the status URL, another opens dialog 3, and any other value does nothing.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 平台币支付 或 绑定平台币分别响应
 */
class CashPayListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	CashPayListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		if ("downloadcash".equals(activity.ndAction)) {
			// The pair holds the URL plus code 3, which PayResultHandler makes the code of the
			// fetch's reply.
			Message message = activity.handler.obtainMessage(6, new Object[] {
					activity.buildStatusUrl(),
					3 });
			activity.handler.sendMessage(message);
		} else if ("downloadbindcash"
				.equals(activity.ndAction)) {
			activity
					.showDialog(3);
		}
	}
}
