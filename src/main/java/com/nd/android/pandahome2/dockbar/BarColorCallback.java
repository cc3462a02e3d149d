/*
 * Handles a colour picked for the dock bar background. It paints both the background and alpha
 * previews, stores the colour as the activity's background colour, saves it to the config as the
 * back colour, and refreshes the previews.
 */
package com.nd.android.pandahome2.dockbar;

import com.nd.android.pandahome2.colorselector.ColorSelectListener;
import com.nd.android.pandahomepro.R;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class BarColorCallback implements ColorSelectListener 
{	
    //---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    BarColorCallback( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	
	@Override
	public void onColorSelected(int color)
	{
		activity.bgPreview.setBackgroundColor(color);
		
		// The alpha preview is repainted too, so both previews show the same colour.
		activity.alphaPreview.setBackgroundColor(color);
		
		activity.bgColor = color;
		// Colour 0 is fully transparent, and only the background preview gets the no-colour label.
		if ( color == 0 )
		{
			activity.bgPreview.setText( R.string.noncolor );
		}
		activity.config.setBackColor ( color );
		activity.refreshPreviews();
	}

}
