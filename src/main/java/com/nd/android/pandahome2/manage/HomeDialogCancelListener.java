/*
 * Dialog button handler that only dismisses the dialog, leaving the default home unchanged.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

/**
 * Closes the default-home dialog without changing anything.
 */
class HomeDialogCancelListener implements DialogInterface.OnClickListener {
	final SetHomeButtonListener owner;

	HomeDialogCancelListener(SetHomeButtonListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
