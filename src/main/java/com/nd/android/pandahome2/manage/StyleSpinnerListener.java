package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.PandaSettings;

class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	StyleSpinnerListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Prompt states count from one, so spinner position 0 is stored as state 1.
		this.activity.promptState = (1 + paramInt);
		PandaSettings.getInstance().setScreenPromptState(this.activity.promptState);
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
