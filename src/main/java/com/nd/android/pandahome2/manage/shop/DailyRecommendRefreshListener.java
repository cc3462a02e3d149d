/*
 * On click, fetches the recommended themes through ThemeProtocol and hands the list to the
 * activity's onRecommendListLoaded.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeSummary;

import java.util.ArrayList;

class DailyRecommendRefreshListener implements View.OnClickListener {

	DailyRecommendRefreshListener(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void onClick(View v) {
		// The fetch returns its list directly, so the click thread waits for it.
		ArrayList<ThemeSummary> recommendResult = ThemeProtocol.fetchRecommendThemes();
		activity.onRecommendListLoaded(recommendResult);
	}
}
