/*
 * Spinner listener storing the selection as the activity's 1-based promptState, e.g. position 2
 * gives 3; a cleared selection changes nothing.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ScreenRowSpinnerListener implements AdapterView.OnItemSelectedListener{
	final ScreenSettingActvity activity;
	ScreenRowSpinnerListener(ScreenSettingActvity activity) {
		this.activity = activity;
	}
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		activity.promptState = position+1;
	}
	public void onNothingSelected(AdapterView arg0) {
	}
}
