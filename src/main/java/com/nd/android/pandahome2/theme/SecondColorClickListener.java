/*
 * On click, shows a GridColorDialog built from backColor and charColor, the reverse of
 * FirstColorClickListener, with mode 2 and backColorSelectListener as its listener.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

import com.nd.android.pandahome2.colorselector.GridColorDialog;

class SecondColorClickListener implements View.OnClickListener{
	final FontSetActivity activity;
	SecondColorClickListener( FontSetActivity activity )
	{
		this.activity = activity;
	}
	public void onClick(View v) 
	{
		new GridColorDialog(activity, 
				activity.backColor, activity.charColor, 2, 
				activity.backColorSelectListener).show();
	}
}
