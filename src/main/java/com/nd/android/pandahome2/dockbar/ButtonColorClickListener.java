/*
 * Opens the grid colour dialog on click, seeded from the owning activity. It follows the same
 * pattern as the background colour click listener, with the two colours swapped.
 */
package com.nd.android.pandahome2.dockbar;

import android.view.View;

import com.nd.android.pandahome2.colorselector.GridColorDialog;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class ButtonColorClickListener implements View.OnClickListener
{	
	//---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    ButtonColorClickListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	

	@Override
	public void onClick(View v)
	{
		 // Passes the background colour first, then the font colour, with mode 2, and reports the
		 // choice to the activity's bgColorPicker.
		 new GridColorDialog( activity, activity.bgColor, activity.fontColor, 2, activity.bgColorPicker ).show();
	}

}
