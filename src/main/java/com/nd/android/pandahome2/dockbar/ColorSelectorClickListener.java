/*
 * Opens an alpha dialog on click, titled from a string resource and starting at the activity's
 * current alpha value.
 */
package com.nd.android.pandahome2.dockbar;

import android.view.View;

import com.nd.android.pandahome2.colorselector.AlphaDialog;
import com.nd.android.pandahomepro.R;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class ColorSelectorClickListener implements View.OnClickListener
{	
	//---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    ColorSelectorClickListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	

	@Override
	public void onClick(View v)
	{
    	// The dialog uses the activity as its context and reports the chosen value to the
    	// activity's colorCallback; this method itself changes no state.
    	new AlphaDialog( activity, 
    			activity.getResources().getString( R.string.color_grid_selector_color_select_title ), 
    			activity.alpha, 
    			activity.colorCallback ).show();
		
	}

}
