/*
 * Dialog button handler that closes the dialog it was clicked in and takes no other action.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ThemeDetailButtonListener owner;

	DismissClickListener(ThemeDetailButtonListener outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
