package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class WidgetThemeClickListener implements View.OnClickListener {

	final StatusWidgetSettingActivity activity;
	WidgetThemeClickListener(StatusWidgetSettingActivity paramStatusWidgetSettingActivity) {
		this.activity = paramStatusWidgetSettingActivity;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity, SlideShow_themeChooser.class);
		// Opens the theme chooser with the extra "widget" set to 1.
		localIntent.putExtra("widget", 1);
		this.activity.startActivity(localIntent);
	}
}
