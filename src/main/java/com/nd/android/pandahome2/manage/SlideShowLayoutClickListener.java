/*
 * Clears the activity's resumed flag and opens SlideShowLayoutActivity, passing the selected
 * screen index as the screen extra.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class SlideShowLayoutClickListener implements View.OnClickListener {
	final SlideShowSettingActivity activity;

	SlideShowLayoutClickListener(SlideShowSettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.resumed = false;
		Intent intent = new Intent(activity, SlideShowLayoutActivity.class);
		intent.putExtra("screen", activity.selectedScreen);
		activity.startActivity(intent);
	}
}
