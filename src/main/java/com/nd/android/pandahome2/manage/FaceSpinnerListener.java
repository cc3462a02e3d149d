/*
 * Spinner selection handler that saves the chosen position as the main dock style. An empty
 * selection is ignored.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.PandaSettings;

class FaceSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	/**
	 * Settings object supplied by the caller; selections are written here rather than through
	 * activity.screenSettings.
	 */
	private final PandaSettings faceStyle;
	FaceSpinnerListener(FaceStyleSettingActivity activity, PandaSettings screenSettings) {
		this.activity = activity;
		this.faceStyle = screenSettings;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.faceStyle.setMainDockStyle(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
