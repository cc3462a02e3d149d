/*
 * Opens ThemeShopThemeDetailActivity for the ThemeSummary tagged on a clicked item, passing its
 * id. Items with no tag do nothing.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeSummary;

class DailyRecommendOpenListener implements AdapterView.OnItemClickListener {

	DailyRecommendOpenListener(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
		ThemeSummary theme = (ThemeSummary)v.getTag();
		if(theme != null){
			Intent intent = new Intent(activity.context, ThemeShopThemeDetailActivity.class);
			// This is the same "themeid" key that ForThemeListItemClickListener sends to the
			// detail screen.
			intent.putExtra("themeid", theme.getId());
			activity.context.startActivity(intent);
		}
	}
}
