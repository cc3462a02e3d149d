/*
 * Broadcast receiver holding the launcher; it tests whether the action is media-mounted, and
 * neither outcome changes any state.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountedReceiver extends BroadcastReceiver {
	MediaMountedReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()));
	}

	final Launcher launcher;
}
