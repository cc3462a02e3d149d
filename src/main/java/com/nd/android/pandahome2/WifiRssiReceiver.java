/*
 * Receiver for the notification bar. On a signal-strength change it sets the wifi icon level and
 * percentage text; for any other action it logs the action and asks the bar to refresh its wifi
 * state.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiRssiReceiver extends BroadcastReceiver {

	final PandaNotificationBar notificationBar;

	WifiRssiReceiver( PandaNotificationBar pFlag ) {
		notificationBar = pFlag;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals( "android.net.wifi.RSSI_CHANGED" ) ) {
			PandaLog.info( "wifi", "rssi changed" );
			int rssi = intent.getIntExtra( "newRssi", -50 );
			// 将RSSI(-100) ~ RSSI(-50)之间的数线性映射到0 ~ 100
			rssi = ( rssi + 100 ) * 2;
			if (rssi < 0) {
				rssi = 0;
			}
			if (rssi > 100) {
				rssi = 100;
			}
			notificationBar.wifiSignalDrawable.setLevel( rssi );
			notificationBar.wifiFlag.setCompoundDrawables( null,
					notificationBar.wifiSignalDrawable, null, null );
			notificationBar.wifiFlag.setText( rssi + "%" );
		} else {
			PandaLog.info( "wifi", s );
			notificationBar.updateWifiState();
		}
	}
}
