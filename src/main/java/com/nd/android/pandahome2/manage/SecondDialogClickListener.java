package com.nd.android.pandahome2.manage;

import android.view.View;

class SecondDialogClickListener implements View.OnClickListener {
	
	final FaceStyleSettingActivity activity;
	SecondDialogClickListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}
	
	@Override
	public void onClick(View paramView) {
		// A new dialog is built on every click.
		this.activity.createSecondDialog().show();
	}
}
