package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Switches the launcher window in or out of full screen on broadcast.
 */
class FullScreenReceiver extends BroadcastReceiver {
	final Launcher launcher;

	FullScreenReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		// 1024 is the full-screen window flag. A missing extra counts as false and leaves full
		// screen.
		if (paramIntent.getBooleanExtra("isFullScreen", false))
			launcher.getWindow().setFlags(1024, 1024); // 全屏
		else
			launcher.getWindow().clearFlags(1024);
		// Lays out the drag layer again for the new window size.
		launcher.dragLayer.requestLayout();
	}
}
