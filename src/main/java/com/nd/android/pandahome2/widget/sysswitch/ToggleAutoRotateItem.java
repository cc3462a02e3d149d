/*
 * Adapts ActionCallback so that each trigger toggles automatic screen rotation through SysSwitches
 * with the context given at construction.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleAutoRotateItem implements ActionCallback {
	private Context context;
	public ToggleAutoRotateItem(Context context) {
		this.context = context;
	}

	@Override
	public void trigger() {
		SysSwitches.toggleAutoRotate(context);
	}
}
