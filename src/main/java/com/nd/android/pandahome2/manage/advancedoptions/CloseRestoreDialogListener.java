/*
 * Dialog button handler that dismisses the dialog passed to onClick, whatever button was pressed;
 * the stored activity is not read here.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class CloseRestoreDialogListener implements DialogInterface.OnClickListener {

	CloseRestoreDialogListener(PandahomeBackupAndRecoveryActivity activity) {
		this.activity = activity;
	}

	final PandahomeBackupAndRecoveryActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
