/*
 * Marks the launcher for both refresh and reload on any broadcast it receives, ignoring the
 * intent's action and extras.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherBroadcastReceiver extends BroadcastReceiver
{
	final Launcher launcher;
	
	LauncherBroadcastReceiver(Launcher l)
	{
		launcher = l;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		launcher.needsRefresh = true;
		launcher.needsReload = true;
	}
}
