/*
 * Dialog button listener that opens PayDetailActivity and then finishes the current pay activity,
 * so the pay screen leaves the back stack.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;
import android.content.Intent;

class PayDetailClickListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	PayDetailClickListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, PayDetailActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
