/*
 * When the selection changes, makes the selected view's tagged ThemeSummary the recommended theme
 * and rebinds the activity.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeSummary;

class DailyRecommendSelectionListener implements AdapterView.OnItemSelectedListener {

	DailyRecommendSelectionListener(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void onItemSelected(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		// There is no null check here: a view with no tag sets recommendTheme to null before
		// bindData runs.
		ThemeSummary theme = (ThemeSummary)view.getTag();
		activity.recommendTheme = theme;
		activity.bindData();
	}

	/**
	 * Clearing the selection keeps the last recommended theme and binding.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
