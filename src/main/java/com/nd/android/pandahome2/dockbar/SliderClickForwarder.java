package com.nd.android.pandahome2.dockbar;

import android.view.View;

/**
 * Forwards a view to the hide callback of the slider handle when the handle
 * is a {@link ViewStateListener}.
 *
 */
class SliderClickForwarder
{
    //---------------------------------------------------------------------	
    // members
    final Slider slider;

    //---------------------------------------------------------------------	
	// constructor
	SliderClickForwarder( Slider slider )
	{
		this.slider = slider;
	}
	
	//---------------------------------------------------------------------
	// event handlers
	public void forwardClick( View view )
	{ 
		// Handles that are not a ViewStateListener are ignored, so with any other handle type the
		// click does nothing.
		if ( slider.handle instanceof ViewStateListener )
			((ViewStateListener)slider.handle).onHide( view ); 
	}
}
