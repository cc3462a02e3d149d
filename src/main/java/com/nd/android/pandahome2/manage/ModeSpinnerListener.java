/*
 * Spinner selection handler that stores the chosen position, unchanged, as the box transition in
 * the activity's screen settings. An empty selection is ignored.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	ModeSpinnerListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.screenSettings.setBoxTransition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
