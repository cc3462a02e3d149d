/*
 * ActionCallback that holds a Toggle and a Context; its trigger has an empty body, so calling it
 * has no effect.
 */
package com.nd.android.launcher;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

class ToggleActionListener implements ActionCallback
{
	final Toggle toggle;
	private Context context;
	
	public ToggleActionListener(Toggle toggle, Context context)
	{
		this.toggle = toggle;
		this.context = context;
	}
	
	@Override
	public void trigger()
    {
	}
}
