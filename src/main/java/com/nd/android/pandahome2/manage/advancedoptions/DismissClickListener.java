/*
 * Negative-button handler for the move prompt; dismissing the dialog also runs that dialog's
 * dismiss listener.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

/**
 * 关掉对话框
 */
class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(DeskItemMover mover) {
		this.mover = mover;
	}

	final DeskItemMover mover;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	
        dialog.dismiss();
    }
}
