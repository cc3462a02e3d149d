/*
 * Runs once after a GPS toggle to catch a failed switch-on and fall back to the system location
 * settings screen.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class GpsRecheckTask implements Runnable {
	private final boolean enable;
	private final Context context;

	GpsRecheckTask(Context context, boolean enable) {
		this.context = context;
		this.enable = enable;
	}

	@Override
	public void run() {
		// toggleGps passes the GPS state it read while toggling, so false here with GPS still off
		// means the attempt to switch on did not take.
		if (!SysSwitches.isGpsEnabled(context) && !enable) {
			// Clearing the static flag makes later toggleGps calls open the location settings
			// screen instead of broadcasting.
			SysSwitches.gpsToggleEnabled = false;
			SysSwitches.getPreferences(context).edit().putBoolean("isGPSOn",
					false).commit();

			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			context.startActivity(intent);
		}
	}
}
