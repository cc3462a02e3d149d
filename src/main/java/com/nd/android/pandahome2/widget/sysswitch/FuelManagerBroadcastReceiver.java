package com.nd.android.pandahome2.widget.sysswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the 4x2 switch widget when a radio, the ringer, airplane mode or sync changes state.
 */
class FuelManagerBroadcastReceiver extends BroadcastReceiver {
	final SystemSwitch_4x2 owner;

	FuelManagerBroadcastReceiver(SystemSwitch_4x2 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.updateButtons();
		owner.loadDrawables();
		owner.invalidate();
	}
}
