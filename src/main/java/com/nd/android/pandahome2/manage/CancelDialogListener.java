package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final FaceStyleSettingActivity activity;
	
	CancelDialogListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Only closes the dialog. Nothing is saved.
		paramDialogInterface.dismiss();
	}
}
