/*
 * Handles the daily-recommend download button. When the activity has an applied theme id, it sets
 * that theme name and posts a launcher-opening task; otherwise it downloads the recommended theme.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.ThemeCommand;

class DailyRecommendDownloadButtonListener implements View.OnClickListener {

	DailyRecommendDownloadButtonListener(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void onClick(View v) {
		// A non-null appliedThemeId switches the button from downloading to applying. The launcher
		// is then opened through the activity's handler.
		if(activity.appliedThemeId != null){
			ThemeCommand.setThemeName(activity.appliedThemeId);
			activity.handler.post(new OpenLauncherRunnable(this));
		}else
			(new ThemeDownloadHelper()).download(activity.context, activity.recommendTheme);
	}
}
