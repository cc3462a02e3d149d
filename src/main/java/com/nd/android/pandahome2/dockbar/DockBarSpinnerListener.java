/*
 * Switches dock bar text on or off from the spinner choice. It sets the config's show-text flag,
 * shows or hides the font controls and text preview, then sends code 3 to the activity's message
 * handler.
 */
package com.nd.android.pandahome2.dockbar;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

////////////////////////////////////////////////////////////////////////////////////////////////
//
//

class DockBarSpinnerListener implements AdapterView.OnItemSelectedListener
{	

	//---------------------------------------------------------------------	
    // members
    final DockBarManagerActivity activity;

    //---------------------------------------------------------------------	
	// constructor
    DockBarSpinnerListener( DockBarManagerActivity activity )
	{
		this.activity = activity;
	}
	
	//---------------------------------------------------------------------	
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// Only position 1 turns text on; position 0 and any other position hide it.
		if(position != 1)//无文字
		{
			activity.config.setShowText(false);
			activity.fontLayout.setVisibility(View.GONE);
			activity.fontPreviewText.setVisibility(View.GONE);
		}
		else//有文字
		{
			activity.config.setShowText(true);
			activity.fontLayout.setVisibility(View.VISIBLE);
			activity.fontPreviewText.setVisibility(View.VISIBLE);
		}

		// The message is sent for either choice, after the config and views are updated.
		Message msg = new Message();
		msg.what = 3;
		activity.messageHandler.sendMessage(msg);
		
	}

	
	//---------------------------------------------------------------------	
	@Override
	public void onNothingSelected(AdapterView parent)
	{
		
	}
	
	
}
