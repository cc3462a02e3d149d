/*
 * On click, caches the theme's source file through ThemeProtocol. It then posts a
 * SetRecommendThemeRunnable for the same theme to the activity's main layout, so that step runs on
 * the UI thread after cacheFile returns.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeSummary;

class DailyRecommendLoadClickListener implements View.OnClickListener {
	final DailyRecommendDownloadClickListener owner;
	private final ThemeSummary theme;
	
	DailyRecommendLoadClickListener(DailyRecommendDownloadClickListener owner, ThemeSummary theme) {
		super();
		this.owner = owner;
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		ThemeProtocol.cacheFile(theme.getSourceUrl());
		owner.activity.mainLayout.post(new SetRecommendThemeRunnable(this, theme));
	}
}
