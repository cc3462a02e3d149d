/*
 * Broadcast receiver that logs each received action and asks the notification bar given at
 * construction to refresh its ringer state.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeReceiver extends BroadcastReceiver {
	final PandaNotificationBar notificationBar;

	VolumeReceiver(final PandaNotificationBar pandaNotificationBar) {
		super();
		this.notificationBar = pandaNotificationBar;
	}
	@Override
    public void onReceive(Context context, Intent intent)
    {
        PandaLog.info("volume", intent.getAction());
        notificationBar.updateRingerState();
    }
}
