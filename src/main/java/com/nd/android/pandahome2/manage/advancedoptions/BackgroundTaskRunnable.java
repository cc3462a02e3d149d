/*
 * Runs the switcher's backup restore on whatever thread executes this runnable, then posts a
 * DismissDialogRunnable to the given handler so the dialog is closed on that handler's thread.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.ProgressDialog;
import android.os.Handler;

class BackgroundTaskRunnable implements Runnable
{
	BackgroundTaskRunnable(DesktopLayoutSwitcher switcher, Handler handler,
			ProgressDialog dialog)
	{
		this.owner = switcher;
		this.handler = handler;
		this.dialog = dialog;
	}

	final DesktopLayoutSwitcher owner;
	private final Handler handler;
	private final ProgressDialog dialog;

	public void run()
	{
		this.owner.restoreBackup();

		// Dismiss the progress dialog on the handler's thread
		this.handler.post(new DismissDialogRunnable(this, this.dialog));
	}
}
