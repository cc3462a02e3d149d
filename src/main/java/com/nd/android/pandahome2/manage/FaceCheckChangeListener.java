/*
 * Check-box handler that writes the new checked state straight to the activity's screen settings
 * as the main dock wallpaper flag each time the box is toggled.
 */
package com.nd.android.pandahome2.manage;

import android.widget.CompoundButton;

class FaceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final FaceStyleSettingActivity activity;
	FaceCheckChangeListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.screenSettings.setMainDockWallpaper(isChecked);
	}
}
