/*
 * Dialog button listener that dismisses whichever dialog delivered the click, whatever button was
 * pressed.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final PandahomeDeskScreenActivity activity;
	DismissDialogListener(PandahomeDeskScreenActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
};
