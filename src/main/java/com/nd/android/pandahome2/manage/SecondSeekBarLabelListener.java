/*
 * Seek bar listener that copies the progress into a text label and never lets the bar rest below
 * 1.
 */
package com.nd.android.pandahome2.manage;

import android.widget.SeekBar;
import android.widget.TextView;

class SecondSeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {

	final FaceStyleSettingActivity activity;
	private final TextView label;
	SecondSeekBarLabelListener(FaceStyleSettingActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A progress of 0 is pushed up to 1 with setProgress. That fires this callback again with
		// 1, and the label then reads 1.
		if (progress <= 1) {
			progress = 1;
			seekBar.setProgress(progress);
		}
		this.label.setText(String.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
