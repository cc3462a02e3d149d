/*
 * Adapts the ActionCallback trigger to open BrightnessActivity through SysSwitches, using the
 * context given at construction.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class OpenBrightnessItem implements ActionCallback {
	private Context context;
	public OpenBrightnessItem(Context context) {
		this.context = context;
	}
	
	@Override
	public void trigger() {
		SysSwitches.openBrightnessSettings(context);
	}

}
