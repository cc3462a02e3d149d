/*
 * Relays every tab change of the TabHost to the activity's updateTabTextStyles, ignoring which tab
 * id was chosen.
 */
package com.nd.android.pandahome2.manage.shop;

import android.widget.TabHost;

class BestThemeTabChangeListener implements TabHost.OnTabChangeListener {
	final ThemeShopBestThemeTabMainActivity activity;

	BestThemeTabChangeListener(
			final ThemeShopBestThemeTabMainActivity activity) {
		this.activity = activity;
	}

	public void onTabChanged(String tabId) {
		activity.updateTabTextStyles();
	}
}
