package com.nd.android.pandahome2.manage.paypal;

import android.content.DialogInterface;

/**
 * Closes the pay screen after a payment went through (the download has started).
 */
class PaySuccessClickListener implements DialogInterface.OnClickListener {
	final ThemePaypalActivity activity;

	PaySuccessClickListener(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
