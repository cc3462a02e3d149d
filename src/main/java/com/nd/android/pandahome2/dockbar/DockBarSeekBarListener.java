/*
 * Turns width and height seek bar moves into the activity's current bar size and labels, then asks
 * the message handler to resize the sliders with code 1. Progress is first raised to a minimum
 * step. In landscape the two bars trade roles, with heightMargin added or removed.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.res.Configuration;
import android.os.Message;
import android.widget.SeekBar;

import com.nd.android.pandahomepro.R;

class DockBarSeekBarListener implements SeekBar.OnSeekBarChangeListener
{	

    //---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;
    
    //---------------------------------------------------------------------	
	// constructor
    DockBarSeekBarListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	
	//---------------------------------------------------------------------	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {
		// Any seek bar other than the width bar is treated as the height bar. Values at or below
		// the step become the step; for example, a widthStep of 20 turns a progress of 5 into 20.
		if(R.id.SeekBar_width == seekBar.getId())
		{
			if(progress <= activity.widthStep)
			{
				progress = activity.widthStep;
			}
		}else
		{
			if(progress <= activity.heightStep)
			{
				progress = activity.heightStep;
			}
		}

        // Without a current bar state nothing is applied, not even the clamped progress.
        if(activity.currentConfig != null)
        {
            boolean isPortrait = false;
            if(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT)
            {
                isPortrait = true;
            }

            if(isPortrait)
            {
            	if(R.id.SeekBar_width == seekBar.getId())
            	{
                    // If clamping changed the value, this setProgress makes the bar report the new
                    // value again through this listener.
                    seekBar.setProgress(progress);
                    activity.currentWidth = progress;
                    // The width label shows the stored width plus Slider.lastHandleWidth.
                    activity.widthText.setText(String.valueOf(progress
                    		+Slider.lastHandleWidth));
            	}else
            	{
                    seekBar.setProgress(progress);
                    activity.currentHeight = progress;
                    activity.heightText.setText(String.valueOf(progress
                    		+ activity.heightMargin));
            	}
            }
            else
            {
            	// In landscape the width bar drives the height: with heightMargin 10, a progress
            	// of 50 stores 60 and shows 60. The height bar stores progress minus the margin as
            	// the width but shows the raw progress.
            	if(R.id.SeekBar_width == seekBar.getId())
            	{
                    seekBar.setProgress(progress);
                    activity.currentHeight = progress + activity.heightMargin;
                    activity.widthText.setText(String.valueOf(progress+activity.heightMargin));
            	}else
            	{
                    seekBar.setProgress(progress);
                    activity.currentWidth = progress - activity.heightMargin;
                    activity.heightText.setText(String.valueOf(progress));
            	}
            }

            // The state is marked selected before the resize request, which runs later when the
            // handler processes the message.
            activity.currentConfig.setSelected( true );
            Message msg = new Message();
            msg.what = 1;
            activity.messageHandler.sendMessage(msg);
        }
    }

	//---------------------------------------------------------------------	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	//---------------------------------------------------------------------	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

		
	}
	

}
