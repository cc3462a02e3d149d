/*
 * Applies a theme by a full restart: it records the theme id, starts the Launcher with a restart
 * extra, finishes the activity and kills the current process.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.model.ThemeInfo;

class ThemeRestartClickListener implements View.OnClickListener {
	final ThemeShopDownloadActivity activity;
	private final ThemeInfo theme;

	ThemeRestartClickListener(
			final ThemeShopDownloadActivity activity, final ThemeInfo theme) {
		this.activity = activity;
		this.theme = theme;
	}

	public void onClick(View v) {
		ThemeCommand.setThemeName(theme.themeId);

		Intent intent = new Intent();
		intent.setClass(activity.context, Launcher.class);
		// CLEAR_TOP brings an existing Launcher instance to the top instead of stacking a new one
		// above other activities.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("restart", true);
		activity.context.startActivity(intent);

		activity.finish();

		// Killing the process ends everything in it, so the id and the launcher intent must be
		// handled before this call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
