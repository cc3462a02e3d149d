/*
 * Dialog button listener that closes the owning pay activity on any click, whatever button index
 * arrives.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	FinishClickListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
