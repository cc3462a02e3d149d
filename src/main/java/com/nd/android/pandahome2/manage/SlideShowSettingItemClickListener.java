/*
 * When a screen is tapped in the list, loads that screen's slideshow settings, swaps the screen
 * list for the settings panel, and remembers the position as selectedScreen.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahomepro.R;

class SlideShowSettingItemClickListener implements AdapterView.OnItemClickListener {
	final SlideShowSettingActivity activity;

	SlideShowSettingItemClickListener(SlideShowSettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.loadScreenSettings(position);
		activity.screenList.setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.showslide_setting).setVisibility(
				View.VISIBLE);
		activity.selectedScreen = position;
	}
}
