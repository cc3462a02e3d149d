/*
 * Seek bar listener that mirrors the bar's progress into a text view as a number and keeps the bar
 * at a minimum of 1; touch start and stop need no handling.
 */
package com.nd.android.pandahome2.manage;

import android.widget.SeekBar;
import android.widget.TextView;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	  final PandahomeDeskScreenActivity activity;
      BrightnessSeekListener(PandahomeDeskScreenActivity activity,TextView brightnessText) {
      	this.activity = activity;
		this.brightnessText = brightnessText;
	}
	private final TextView brightnessText;
	public void onStopTrackingTouch(SeekBar seekBar) {                
      	}
      	public void onStartTrackingTouch(SeekBar seekBar) {
      	}
      	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      		// Progress 0 is pushed back to 1, so both the bar and the label read 1, never 0.
      		if(progress<=1){
      			seekBar.setProgress(1);
      			progress=1;
      		}
      		brightnessText.setText(String.valueOf(progress));
      	}
    };
