package com.nd.android.pandahome2.manage;

import android.widget.CompoundButton;

class FaceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final FaceStyleSettingActivity activity;
	FaceCheckChangeListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		// Saves the checkbox state at once as the main dock wallpaper setting.
		this.activity.screenSettings.setMainDockWallpaper(paramBoolean);
	}
}
