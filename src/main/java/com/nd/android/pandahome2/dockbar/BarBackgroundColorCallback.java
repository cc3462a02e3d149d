/*
 * Handles a colour picked for the dock bar text. It paints the font preview's background with that
 * colour, stores it as the activity's font colour, writes it to the config as the text colour, and
 * refreshes the previews.
 */
package com.nd.android.pandahome2.dockbar;

import com.nd.android.pandahome2.colorselector.ColorSelectListener;
import com.nd.android.pandahomepro.R;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class BarBackgroundColorCallback implements ColorSelectListener 
{
    //---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    BarBackgroundColorCallback( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	
	@Override
	public void onColorSelected(int color)
	{
		activity.fontPreview.setBackgroundColor(color);
		activity.fontColor = color;
		// Colour 0 is fully transparent, so the preview is labelled with the no-colour string; any
		// other colour leaves the preview's text unchanged.
		if ( color == 0 )
		{
			activity.fontPreview.setText( R.string.noncolor );
		}
		activity.config.setTextColor ( color );
		activity.refreshPreviews();
	}

}
