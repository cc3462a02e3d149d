package com.nd.android.launcher;

import android.content.DialogInterface;

/**
 * Cancelling the rename dialog clears the rename state.
 */
class FolderDialogCancelListener implements DialogInterface.OnCancelListener {
	final FolderRenameDialog owner;

	FolderDialogCancelListener(FolderRenameDialog owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		owner.dismissRenameDialog();
	}
}
