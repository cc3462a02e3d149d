package com.nd.android.pandahome2.manage.paypal;

import android.content.DialogInterface;

/**
 * Closes the failure dialog; the theme stays unpaid and nothing is downloaded.
 */
class PayFailClickListener implements DialogInterface.OnClickListener {
	final ThemePaypalActivity activity;

	PayFailClickListener(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
