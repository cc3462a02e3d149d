/*
 * Reloads the launcher workspace on any broadcast it receives; the intent's action and extras are
 * ignored.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
	final Launcher launcher;

	ReloadReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.launcher.reloadWorkspace();
	}
}
