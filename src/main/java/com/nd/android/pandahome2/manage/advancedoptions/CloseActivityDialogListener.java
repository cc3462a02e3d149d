/*
 * Dialog button handler that only dismisses the dialog it receives; the activity passed to the
 * constructor is just stored.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class CloseActivityDialogListener implements DialogInterface.OnClickListener {

	CloseActivityDialogListener(PandahomeBackupAndRecoveryActivity activity) {
		this.activity = activity;
	}

	final PandahomeBackupAndRecoveryActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
