/*
 * Handles the negative choice of the "delete all" dialog by dismissing it without deleting
 * anything.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.DialogInterface;

/**
 * Cancels "delete all": the dialog is just dismissed.
 */
class QuickSearchSettings implements DialogInterface.OnClickListener {
	final DeleteAllClickListener listener;

	QuickSearchSettings(DeleteAllClickListener deleteAllClickListener) {
		listener = deleteAllClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The listener field is unused here; only the dialog closes.
		dialog.dismiss();
	}
}
