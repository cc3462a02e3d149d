/*
 * Receives the opacity chosen in an alpha dialog and applies it to the dock bar manager activity.
 * It updates the activity's stored alpha, the preview's background and the saved configuration,
 * then refreshes the previews.
 */
package com.nd.android.pandahome2.dockbar;

import com.nd.android.pandahome2.colorselector.AlphaListener;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class BarAlphaCallback implements AlphaListener
{	
    //---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    BarAlphaCallback( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	
	@Override
	public void onAlphaSelected(int alpha)
	{
		activity.alpha = alpha;
		activity.alphaPreview.getBackground().setAlpha( alpha );
		activity.config.setTransparency( alpha );
		// Runs last, after the field, the preview drawable and the config all hold the new value.
		activity.refreshPreviews();
	}
}
