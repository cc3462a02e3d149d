/*
 * Dialog confirm handler that reads the seek bar's position at the moment the button is pressed
 * and stores that raw progress value as the transition tension in the owning activity's settings.
 */
package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;
import android.widget.SeekBar;

class SeekBarApplyListener implements DialogInterface.OnClickListener {
    
    private final SeekBar seekBar;
    final PandahomeDeskScreenActivity activity;
    
    SeekBarApplyListener(PandahomeDeskScreenActivity activity, SeekBar seekBar){
        this.activity = activity;
        this.seekBar = seekBar; 
    }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.settings.setTransitionTension(seekBar.getProgress());
        }
    }
