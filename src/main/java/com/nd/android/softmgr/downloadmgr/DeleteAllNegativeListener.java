/*
 * Dismisses the delete-all question when the user declines. Nothing is deleted and the list stays
 * as it is.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.DialogInterface;

/**
 * Closes the delete-all question.
 */
class DeleteAllNegativeListener implements DialogInterface.OnClickListener {
	final DeleteAllConfirmDialogListener listener;

	DeleteAllNegativeListener(DeleteAllConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
