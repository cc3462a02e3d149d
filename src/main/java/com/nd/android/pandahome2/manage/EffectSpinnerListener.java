package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class EffectSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final FaceStyleSettingActivity activity;
	EffectSpinnerListener(FaceStyleSettingActivity paramFaceStyleSettingActivity) {
		this.activity = paramFaceStyleSettingActivity;
	}	
	
	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The spinner position is stored as is as the main dock transition, so the list order must
		// match.
		this.activity.screenSettings.setMainDockTransition(paramInt);
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
