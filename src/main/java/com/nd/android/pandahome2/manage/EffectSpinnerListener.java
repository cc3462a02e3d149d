/*
 * Spinner selection handler that stores the selected position, unchanged, as the main dock
 * transition in the activity's screen settings. Clearing the selection does nothing.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class EffectSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	EffectSpinnerListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.screenSettings.setMainDockTransition(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
