/*
 * Dialog button listener that closes the current dialog and shows dialog 0 again on the owning
 * activity.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	RetryDialogListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDialog(0);
	}
}
