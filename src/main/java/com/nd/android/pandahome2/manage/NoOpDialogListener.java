/*
 * Dialog button listener whose onClick body is empty, so a click does nothing beyond what the
 * dialog itself does.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final PandahomeAdvancedFeaturesActivity activity;
	NoOpDialogListener(PandahomeAdvancedFeaturesActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
