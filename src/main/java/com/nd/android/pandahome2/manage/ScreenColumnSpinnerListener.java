/*
 * Spinner listener storing the selection as the activity's 1-based defaultScreen, e.g. position 0
 * gives screen 1; a cleared selection changes nothing.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ScreenColumnSpinnerListener implements AdapterView.OnItemSelectedListener{
	final ScreenSettingActvity activity;
	ScreenColumnSpinnerListener(ScreenSettingActvity activity) {
		this.activity = activity;
	}
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		activity.defaultScreen = position+1;
	}
	public void onNothingSelected(AdapterView arg0) {
	}
}
