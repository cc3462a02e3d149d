/*
 * Seek bar listener that shows progress as a percentage of 255 and stores the raw value in the
 * activity's alphaValue, which WallpaperSetApplyListener saves.
 */
package com.nd.android.pandahome2.theme;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek进度条动作监听
 *
 */
class WallpaperAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

	final WallpaperSetActivity activity;
	private final TextView progressText;
	
	WallpaperAlphaSeekListener(WallpaperSetActivity activity,TextView progressText){
		
		this.activity = activity;
		this.progressText = progressText;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Integer division: progress 128 shows 128*100/255 = 50%, and 255 shows 100%.
		progressText.setText(String.valueOf(progress * 100 / 255) + "%");
		
		activity.alphaValue = progress;
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		

	}

}
