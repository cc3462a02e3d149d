/*
 * When a theme-removed broadcast arrives, removes the theme named by the themeid extra from the
 * list activity's grid adapter. It then lowers the shared static page count and redraws the grid.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeRemovedReceiver extends BroadcastReceiver {
	final ThemeShopForThemeListActivity activity;
	
	ThemeRemovedReceiver(ThemeShopForThemeListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ThemeGridAdapter adapter = (ThemeGridAdapter) activity.themeGrid.getAdapter();
		String themeId = intent.getStringExtra("themeid");
		adapter.removeItem(themeId);
		// Decremented once per broadcast, whether or not the id was found in the grid.
		ThemeShopForThemeListActivity.totalPages--;
		adapter.notifyDataSetChanged();
	}
}
