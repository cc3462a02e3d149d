package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;

class FaceDismissClickListener implements DialogInterface.OnClickListener {
	
	final FaceStyleSettingActivity activity;
	FaceDismissClickListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}
	
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Only closes the dialog. No setting is changed.
        paramDialogInterface.dismiss();
    }
}
