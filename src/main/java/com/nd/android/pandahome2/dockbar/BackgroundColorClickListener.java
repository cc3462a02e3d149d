/*
 * Opens the grid colour dialog when the attached view is clicked. The owning activity serves as
 * the dialog's context and supplies the starting colours and the picker listener.
 */
package com.nd.android.pandahome2.dockbar;

import android.view.View;

import com.nd.android.pandahome2.colorselector.GridColorDialog;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class BackgroundColorClickListener implements View.OnClickListener
{	
	//---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    BackgroundColorClickListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}

	//---------------------------------------------------------------------
    @Override
    public void onClick(View v)
    {
    	// Passes the current font colour first, then the background colour, with mode 1, and
    	// reports the choice to the activity's fontColorPicker.
    	new GridColorDialog( activity, activity.fontColor, activity.bgColor, 1, activity.fontColorPicker ).show();
    }
}
