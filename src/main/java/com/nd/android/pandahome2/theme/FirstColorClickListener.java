/*
 * On click, shows a GridColorDialog built from the font activity's charColor and backColor with
 * mode 1 and charColorSelectListener as its listener; SecondColorClickListener swaps the colors.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

import com.nd.android.pandahome2.colorselector.GridColorDialog;

class FirstColorClickListener implements View.OnClickListener{
	final FontSetActivity activity;
	FirstColorClickListener( FontSetActivity activity )
	{
		this.activity = activity;
	}
	public void onClick(View v) 
	{
		new GridColorDialog(activity, 
				activity.charColor, activity.backColor, 1, 
				activity.charColorSelectListener).show();
	}
}
