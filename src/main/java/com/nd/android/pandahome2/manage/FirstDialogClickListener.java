package com.nd.android.pandahome2.manage;

import android.view.View;

class FirstDialogClickListener implements View.OnClickListener
{
	final FaceStyleSettingActivity activity;
	FirstDialogClickListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}	
	
    @Override
    public void onClick(View paramView)
    {
        // A new dialog is built on every click.
        activity.createFirstDialog().show();
    }
}
