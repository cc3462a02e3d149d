/*
 * Reloads the launcher's workspace on every broadcast it receives; the action is not checked, so
 * its registration decides what triggers it.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver2 extends BroadcastReceiver {
	ReloadReceiver2(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent) {
		launcher.reloadWorkspace();
	}

	final Launcher launcher;
}
