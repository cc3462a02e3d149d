package com.nd.android.launcher;

import android.content.DialogInterface;

/**
 * The rename dialog's cancel button: the name stays, the rename state is cleared.
 */
class FolderDialogNegativeListener implements DialogInterface.OnClickListener {
	final FolderRenameDialog owner;

	FolderDialogNegativeListener(FolderRenameDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.dismissRenameDialog();
	}
}
