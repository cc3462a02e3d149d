/*
 * Refreshes page indicator entries when a screen-change broadcast arrives.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahome2.PandaSettings;

class ScreenChangeReceiver extends BroadcastReceiver {
	ScreenChangeReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onReceive(Context context, Intent intent) {
		// A missing "screen" extra yields -1, which refreshes every screen from 0 up to the
		// configured count minus one; a value of 0 or more refreshes just that screen.
		int screen = intent.getIntExtra("screen", -1);
		if (screen >= 0) {
			launcher.workspace.getPageIndicatorHelper().refreshScreen(screen);
		} else {
			for (int i = 0; i < PandaSettings.getInstance().getScreenNumber(); i++) {
				launcher.workspace.getPageIndicatorHelper().refreshScreen(i);
			}
		}
	}

	final Launcher launcher;
}
