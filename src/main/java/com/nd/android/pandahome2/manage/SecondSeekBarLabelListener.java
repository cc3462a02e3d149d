package com.nd.android.pandahome2.manage;

import android.widget.SeekBar;
import android.widget.TextView;

class SecondSeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {

	final FaceStyleSettingActivity activity;
	private final TextView label;
	SecondSeekBarLabelListener(FaceStyleSettingActivity paramFaceStyleSettingActivity, TextView paramTextView) {
		this.activity = paramFaceStyleSettingActivity;
		this.label = paramTextView;
	}
	
	@Override
	public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
		// A progress of 0 is raised to 1, so the label never shows 0. The repeat callback from
		// setProgress(1) changes nothing further.
		if (paramInt <= 1) {
			paramInt = 1;
			paramSeekBar.setProgress(paramInt);
		}
		this.label.setText(String.valueOf(paramInt));
	}

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
	}
}
