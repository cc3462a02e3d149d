/*
 * Dialog button handler that starts a BackupTask into PandahomeBackupAndRecoveryActivity's shared
 * backupDir on every click, whichever button was pressed.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class BackupClickListener implements DialogInterface.OnClickListener {

	BackupClickListener(PandahomeBackupAndRecoveryActivity activity) {
		this.activity = activity;
	}

	final PandahomeBackupAndRecoveryActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        new BackupTask(activity, PandahomeBackupAndRecoveryActivity.backupDir).execute();
    }
}
