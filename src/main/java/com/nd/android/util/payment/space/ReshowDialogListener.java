/*
 * Dialog button listener that dismisses the current dialog and reopens dialog 0 on the activity,
 * starting the flow again from there.
 */
package com.nd.android.util.payment.space;

import android.content.DialogInterface;

class ReshowDialogListener implements DialogInterface.OnClickListener {
	final LittlePayActivity activity;
	
	ReshowDialogListener(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDialog(0);
	}
}
