/*
 * Spinner handler that converts the selected position into a prompt state and saves it both on the
 * activity and in the shared PandaSettings instance.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.PandaSettings;

class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	StyleSpinnerListener(FaceStyleSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// States are one-based: position 0 becomes state 1 and position 2 becomes state 3.
		this.activity.promptState = (1 + position);
		PandaSettings.getInstance().setScreenPromptState(this.activity.promptState);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
