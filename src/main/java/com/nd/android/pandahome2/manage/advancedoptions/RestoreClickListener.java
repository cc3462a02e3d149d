/*
 * Dialog button handler that creates and starts a new RestoreBackupTask reading
 * PandahomeBackupAndRecoveryActivity.backupDir on each click.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;

class RestoreClickListener implements DialogInterface.OnClickListener {

	RestoreClickListener(PandahomeBackupAndRecoveryActivity activity) {
		this.activity = activity;
	}

	final PandahomeBackupAndRecoveryActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
        
        new RestoreBackupTask(activity, PandahomeBackupAndRecoveryActivity.backupDir).execute();	
    }
}
