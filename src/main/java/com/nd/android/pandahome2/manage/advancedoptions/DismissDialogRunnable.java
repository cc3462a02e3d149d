/*
 * Dismisses the given progress dialog, then calls reset on owner.owner, then restarts the
 * launcher, in that order, on whatever thread runs it.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
	final BackgroundTaskRunnable owner;
	private final ProgressDialog dialog;

	DismissDialogRunnable(BackgroundTaskRunnable runnable, ProgressDialog dialog) {
		owner=runnable;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		owner.owner.reset();
		PandahomeBackupAndRecoveryActivity.restartLauncher();
	}
}
