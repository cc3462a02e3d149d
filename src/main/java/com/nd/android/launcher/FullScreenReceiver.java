/*
 * Switches the launcher window in or out of full screen from a broadcast's boolean isFullScreen
 * extra, which counts as false when it is absent.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

class FullScreenReceiver extends BroadcastReceiver {
	final Launcher launcher;

	FullScreenReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("isFullScreen", false))
			launcher.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		else
			launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Re-lays out the drag layer so it fits the window's new size.
		launcher.dragLayer.requestLayout();
	}
}
