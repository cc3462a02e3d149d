/*
 * Adapts ActionCallback so that each trigger flips the global auto-sync flag through SysSwitches,
 * using the stored context.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleAutoSyncItem implements ActionCallback {
	private Context context;
	public ToggleAutoSyncItem(Context context) {
		this.context = context;
	}

	@Override
	public void trigger() {
		SysSwitches.toggleAutoSync(context);
	}
}//ToggleAutoSyncItem
