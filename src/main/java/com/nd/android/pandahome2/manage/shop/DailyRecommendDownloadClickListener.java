/*
 * Handles item clicks on the recommend list. It reads the ThemeSummary tagged on the clicked view
 * and, if one is present, shows a loading progress dialog driven by a
 * DailyRecommendLoadClickListener for that theme.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.AdapterView;

import com.nd.android.pandahome2.model.ThemeSummary;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class DailyRecommendDownloadClickListener implements AdapterView.OnItemClickListener {

	DailyRecommendDownloadClickListener(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		// A view with no tag is ignored. A tag of any other type makes this cast throw.
		ThemeSummary theme = (ThemeSummary)view.getTag();
		if(theme != null){
			// The load listener gets this object as its owner and reaches the activity through it.
			new ClickProgressDialog(activity.context, AppUtil.getAppString(R.string.txt_loading), new DailyRecommendLoadClickListener(this, theme));
		}
	}
}
