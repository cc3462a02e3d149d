/*
 * Dialog button handler that reads the seek bar's current progress when clicked and stores it as
 * the transition speed in the activity's screen settings.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;
import android.widget.SeekBar;

class ProgressConfirmListener implements DialogInterface.OnClickListener {
	
	final FaceStyleSettingActivity activity;
	private final SeekBar bar;
	ProgressConfirmListener(FaceStyleSettingActivity activity, SeekBar bar) {
		this.activity = activity;
		this.bar = bar;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.screenSettings.setTransitionSpeed(this.bar.getProgress());
	}
}
