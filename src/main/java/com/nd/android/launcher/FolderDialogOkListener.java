package com.nd.android.launcher;

import android.content.DialogInterface;

/**
 * The rename dialog's rename button saves the entered name.
 */
class FolderDialogOkListener implements DialogInterface.OnClickListener {
	final FolderRenameDialog owner;

	FolderDialogOkListener(FolderRenameDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.saveName();
	}
}
