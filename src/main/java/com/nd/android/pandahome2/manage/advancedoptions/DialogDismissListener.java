/*
 * On any dismissal of its dialog, clears the DeskItemMover's importing flag and cancels a
 * still-running importTask with interruption; a null or finished task is left as is.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.DialogInterface;
import android.os.AsyncTask;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final DeskItemMover owner;
	DialogDismissListener(DeskItemMover owner){
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.importing = false;
		if (owner.importTask != null
				&& owner.importTask.getStatus() == AsyncTask.Status.RUNNING) {
			owner.importTask.cancel(true);
		}
	}
}
