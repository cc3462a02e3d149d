package com.nd.android.pandahome2.dockbar;

import android.view.View;

/**
 * Forwards a view to the show callback of the slider handle when the handle
 * is a {@link ViewStateListener}.
 *
 */
class SliderTouchForwarder
{
    //---------------------------------------------------------------------	
    // members
    final Slider slider;

    //---------------------------------------------------------------------	
	// constructor
    SliderTouchForwarder( Slider slider )
	{
		this.slider = slider;
	}
	
	//---------------------------------------------------------------------
	// event handlers
	public void forwardTouch( View view )
	{ 
		// Handles that are not a ViewStateListener are ignored, so with any other handle type the
		// touch does nothing.
		if ( slider.handle instanceof ViewStateListener )
			((ViewStateListener)slider.handle).onShow( view ); 
	}
}
