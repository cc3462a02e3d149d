/*
 * Toggle handler that saves, in the status_widget preferences, whether the status widget uses the
 * theme, then broadcasts the status bar skin action.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class StatusThemeToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final StatusWidgetSettingActivity activity;
	StatusThemeToggleListener(StatusWidgetSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = this.activity.getSharedPreferences("status_widget", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isTheme", isChecked);
		// Turning the theme on also clears any stored themeId; turning it off keeps the previous
		// id.
		if (isChecked) {
			editor.putString("themeId", null);
		}
		// The change is committed before the broadcast, so receivers that read these preferences
		// see the new values.
		editor.commit();
		Intent intent = new Intent("com.nd.pandahome2.statusbar_skin");
		this.activity.sendBroadcast(intent);
	}
}
