package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class StatusThemeToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final StatusWidgetSettingActivity activity;
	StatusThemeToggleListener(StatusWidgetSettingActivity paramStatusWidgetSettingActivity) {
		this.activity = paramStatusWidgetSettingActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		SharedPreferences.Editor localEditor = this.activity.getSharedPreferences("status_widget", 0).edit();
		localEditor.putBoolean("isTheme", paramBoolean);
		if (paramBoolean) {
			// Turning the theme option on clears any stored theme id. Turning it off leaves the
			// stored id as it is.
			localEditor.putString("themeId", null);
		}
		localEditor.commit();
		// The broadcast is sent after the commit, so receivers read the saved values.
		Intent localIntent = new Intent("com.nd.pandahome2.statusbar_skin");
		this.activity.sendBroadcast(localIntent);
	}
}
