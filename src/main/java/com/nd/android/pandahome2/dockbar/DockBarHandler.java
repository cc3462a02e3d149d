/*
 * Handles the refresh messages for the dock bar manager activity on the handler's thread. Code 1
 * resizes each opened slider from the activity's current width and height and writes that size
 * into the config. Code 2 repaints every slider's content with the current background colour and
 * alpha.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the dock bar refresh messages of the manager activity.
 *
 */
class DockBarHandler extends Handler
{	

    //---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    DockBarHandler( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	
	//---------------------------------------------------------------------	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		//刷新宽高
		case 1:
		{
	        boolean isPortrait = false;
	        if(activity.getResources().getConfiguration().orientation
	                == Configuration.ORIENTATION_PORTRAIT)
	        {
	            isPortrait = true;
	        }
			// The bar list is replaced with a new, empty list on every resize message.
			activity.barList = new ArrayList<>();
	        for(Slider tmpSlider : (List<Slider>) activity.sliders)
	        {
	            if(tmpSlider.isOpened())
	            {
	                // This is the slider's own params object, so changing its fields resizes the
	                // slider directly.
	                activity.layoutParams = (FrameLayout.LayoutParams)tmpSlider.getLayoutParams();

	                // Example: currentWidth 300 and currentHeight 60 give a 300 by 60 slider in
	                // portrait and a 60 by 300 slider in landscape.
	                if(isPortrait)
	                {
	                    activity.layoutParams.width = activity.currentWidth;
	                    activity.layoutParams.height = activity.currentHeight;
	                }
	                else
	                {
	                    activity.layoutParams.width = activity.currentHeight;
	                    activity.layoutParams.height = activity.currentWidth;
	                }
	                activity.currentConfig.setLength(activity.currentWidth);
	                activity.currentConfig.setOffset(activity.currentHeight);
	                activity.config.updateSliderSize( activity.currentConfig.getPosition(), activity.displayToggle.isChecked(), 
	        				activity.currentWidth,activity.currentHeight  );

	                // Invalidates the slider and requests a layout so the edited params take
	                // effect.
	                tmpSlider.invalidate();
	                tmpSlider.requestLayout();
	            }
	        }
		}
			break;
		//刷新列表背景色
		case 2:
		{
	        for(Slider tmpSlider : (List<Slider>) activity.sliders)
	        {
	        	tmpSlider.getContent().setBackgroundColor(activity.bgColor);
	        	// The alpha is applied after the colour because setBackgroundColor sets up the
	        	// background that getBackground then returns.
	        	tmpSlider.getContent().getBackground().setAlpha(activity.alpha);
	        }
		}break;
		// Any other code, including 3, is ignored here.
		default:
			break;
		}
	}
	
	
}
