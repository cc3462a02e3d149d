/*
 * Click handler that opens SlideShow_themeChooser from the status widget settings with the int
 * extra widget set to 1.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class WidgetThemeClickListener implements View.OnClickListener {

	final StatusWidgetSettingActivity activity;
	WidgetThemeClickListener(StatusWidgetSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, SlideShow_themeChooser.class);
		intent.putExtra("widget", 1);
		this.activity.startActivity(intent);
	}
}
