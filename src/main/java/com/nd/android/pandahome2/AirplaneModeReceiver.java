package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows airplane mode for the status bar widget: on shows the airplane icon in place of the
 * SIM signal, off shows the SIM state again.
 */
class AirplaneModeReceiver extends BroadcastReceiver {

	final PandaNotificationBar notificationBar;

	AirplaneModeReceiver(PandaNotificationBar notificationBar) {
		this.notificationBar = notificationBar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		notificationBar.airplaneMode = intent.getBooleanExtra("state", false);
		if (notificationBar.airplaneMode) {
			notificationBar.simFlag.setCompoundDrawables(null, notificationBar.airplaneDrawable, null, null);
			notificationBar.simFlag.setText("");
		} else {
			notificationBar.updateSimState(0);
		}
	}
}
