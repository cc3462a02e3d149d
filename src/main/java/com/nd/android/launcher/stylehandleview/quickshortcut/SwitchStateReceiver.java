/*
 * Broadcast receiver owned by SystemSwitcher that turns a system state change into the id of the
 * icon to redraw and hands it to the switcher's updateSwitchIcon. It covers Wi-Fi, Bluetooth,
 * connectivity, ringer, airplane mode and the sync action string. SystemSwitcher refreshes its
 * other icons through preference changes.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.nd.android.pandahomepro.R;

class SwitchStateReceiver extends BroadcastReceiver {
	
	final SystemSwitcher switcher;
	SwitchStateReceiver(SystemSwitcher switcher) {
		this.switcher = switcher;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any action not matched below leaves this 0, which is still passed on.
		int iconId = 0;
		
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			iconId =  R.id.sw_item_wifi_icon;
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			iconId =  R.id.sw_item_bluetooth_icon;
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			iconId =  R.id.sw_item_data_conn_icon;
		} else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
			iconId =  R.id.sw_item_ring_mode_icon;
		} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
			iconId =  R.id.sw_item_airplane_icon;
		} else if ("com.android.sync.SYNC_CONN_STATUS_CHANGED".equals(action)) {
			iconId =  R.id.sw_item_sync_icon;
		}
		switcher.updateSwitchIcon(iconId);
	}
	
}
