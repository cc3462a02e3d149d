/*
 * Broadcasts the apply-theme command and then starts the Launcher activity from the recommend
 * activity's context. It is posted by DailyRecommendDownloadButtonListener after that listener
 * sets the theme name.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.ThemeCommand;

class OpenLauncherRunnable implements Runnable {

	OpenLauncherRunnable(DailyRecommendDownloadButtonListener owner){
		this.owner = owner;
	}

	final DailyRecommendDownloadButtonListener owner;

	public void run() {
		// The apply broadcast is sent before the launcher is started.
		ThemeCommand.broadcastApplyTheme();
		Intent intent = new Intent();

		intent.setClass(owner.activity.context, Launcher.class);
		owner.activity.context.startActivity(intent);
	}
}
