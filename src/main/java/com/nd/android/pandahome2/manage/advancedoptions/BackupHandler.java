/*
 * Handler that calls PandahomeBackupAndRecoveryActivity.restartLauncher for every message it
 * receives, whatever its content; the stored owner activity is never read.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.os.Handler;
import android.os.Message;

class BackupHandler extends Handler {

	final PandahomeBackupAndRecoveryActivity owner;

	BackupHandler(PandahomeBackupAndRecoveryActivity pandahomeBackupAndRecoveryActivity) {
		owner=pandahomeBackupAndRecoveryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		PandahomeBackupAndRecoveryActivity
				.restartLauncher();
	}
	
}
