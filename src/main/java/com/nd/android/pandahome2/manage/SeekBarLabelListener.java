/*
 * Seek bar listener that shows the current progress in a label while enforcing a minimum of 1 on
 * the bar itself.
 */
package com.nd.android.pandahome2.manage;

import android.widget.SeekBar;
import android.widget.TextView;

class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
	
	final FaceStyleSettingActivity activity;
	private final TextView label;
	SeekBarLabelListener(FaceStyleSettingActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, dragging to 0 resets the bar to 1, which triggers another callback, and the
		// label shows 1 instead of 0.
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
