/*
 * Clears the activity's resumed flag, marks its settings as changed, and opens
 * SlideShowStyleActivity with the selected screen index in the screen extra.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class SlideShowStyleClickListener implements View.OnClickListener {
	final SlideShowSettingActivity activity;

	SlideShowStyleClickListener(SlideShowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resumed = false;
		Intent intent = new Intent(activity, SlideShowStyleActivity.class);
		intent.putExtra("screen", activity.selectedScreen);
		activity.settingsChanged = true;
		activity.startActivity(intent);
	}
}
