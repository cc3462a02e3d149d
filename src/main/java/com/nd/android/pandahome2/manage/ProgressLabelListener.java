/*
 * Mirrors a seek bar's position into a text label as the user drags it, and keeps the bar from
 * resting below 1.
 */
package com.nd.android.pandahome2.manage;

import android.widget.SeekBar;
import android.widget.TextView;

class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
    
    private final TextView textView;
    final PandahomeDeskScreenActivity activity;
    
    ProgressLabelListener(PandahomeDeskScreenActivity activity, TextView tv){
        this.activity = activity;
        this.textView = tv;
    }
	
	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    // Progress 0 snaps the bar back to 1 and the label shows 1; progress 1 passes through this
	    // branch unchanged.
	    if(progress <= 1)//不允许为0
        {
            seekBar.setProgress(1);
            progress = 1;
        }
	    textView.setText(String.valueOf(progress));
    }

	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	    
    }

	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	    
    }
	
	
}
