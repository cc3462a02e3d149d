/*
 * Relays every tab change of the TabHost to the activity's updateTabTextStyles, whatever tab id
 * was selected.
 */
package com.nd.android.pandahome2.manage.shop;

import android.widget.TabHost;

class ManageThemeTabChangeListener implements TabHost.OnTabChangeListener {
	final ThemeShopManageThemeTabMainActivity activity;

	ManageThemeTabChangeListener(
			final ThemeShopManageThemeTabMainActivity activity) {
		this.activity = activity;
	}

	public void onTabChanged(String tabId) {
		activity.updateTabTextStyles();
	}
}
