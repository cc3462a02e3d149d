/*
 * Refreshes the ranking activity's tab text styles every time the selected tab changes; the tab id
 * is not used.
 */
package com.nd.android.pandahome2.manage.shop;

import android.widget.TabHost;

class RankingTabChangeListener implements TabHost.OnTabChangeListener{
	final ThemeShopRankingThemeTabMainActivity activity;
	
	RankingTabChangeListener(ThemeShopRankingThemeTabMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.updateTabTextStyles();
	}
	
}
