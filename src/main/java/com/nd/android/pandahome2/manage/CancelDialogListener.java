/*
 * Dialog button handler that only dismisses the dialog it belongs to and changes no settings on
 * the activity.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final FaceStyleSettingActivity activity;
	
	CancelDialogListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
