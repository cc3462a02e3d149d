package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;
import android.widget.SeekBar;

class ApplySeekBarListener implements DialogInterface.OnClickListener {

    final FaceStyleSettingActivity activity;
	private final SeekBar bar;
	ApplySeekBarListener(FaceStyleSettingActivity paramFaceStyleSettingActivity, SeekBar paramSeekBar) {
		this.activity = paramFaceStyleSettingActivity;
		this.bar = paramSeekBar;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Saves the seek bar position as the transition tension, only when this dialog button is
		// pressed.
		this.activity.screenSettings.setTransitionTension(this.bar.getProgress());
	}
}
