/*
 * Handles messages on the category screen's handler. Message what 1 carries the
 * CategoryThemeResult from CategoryLoadThread: the wait view is swapped for the main view, and
 * then either a network toast is shown or the list is refilled and the newest and editor fetches
 * are started. Message what 2 carries a sort type and a description string, which are written into
 * one of the two fixed category entries before the list is redrawn.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.model.LinkInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;

class CategoryHandler extends Handler {
	final ThemeShopForThemeCatagoryActivity activity;
	
	CategoryHandler(ThemeShopForThemeCatagoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.waitLayout.setVisibility(View.GONE);
				activity.mainLayout.setVisibility(View.VISIBLE);
				CategoryThemeResult top = (CategoryThemeResult) msg.obj;
				if (top != null) {
					// When isLoaded returns true, only the network toast is shown and the adapter
					// keeps its current rows.
					if (top.isLoaded()) {
						AppUtil.showShortToast(activity.context, AppUtil.getAppString(R.string.txt_network_problem));
					} else {
						ArrayList themes = top.getThemes();
						CategoryAdapter adapter = (CategoryAdapter) activity.categoryList.getAdapter();
						adapter.clear();
						// The static categories are added ahead of the fetched themes. The what 2
						// branch later edits entries 0 and 1 of that same static list and redraws.
						adapter.addItems(ThemeShopForThemeCatagoryActivity.categories);
						adapter.addItems(themes);
						adapter.notifyDataSetChanged();
						activity.fetchNewestThemes();
						activity.fetchEditorThemes();
					}
				} else {
					// A null result returns before super.handleMessage; every other path reaches
					// it.
					return;
				}
				
				break;
				
			case 2:
				Object[] results = (Object[]) msg.obj;
				// Element 0 must be a ThemeSortType and element 1 a String, otherwise these casts
				// throw.
				ThemeSortType sortType = (ThemeSortType) results[0];
				String newest = (String) results[1];
				// NEWEST writes into category 0 and EDITOR into category 1; any other sort type
				// changes nothing but still redraws the adapter.
				switch (sortType) {
					case NEWEST:
						((LinkInfo) ThemeShopForThemeCatagoryActivity.categories.get(0)).description = newest;
						break;
						
					case EDITOR:
						((LinkInfo) ThemeShopForThemeCatagoryActivity.categories.get(1)).description = newest;
						break;
						
					default:
						break;
				}
				
				CategoryAdapter adapter = (CategoryAdapter) activity.categoryList.getAdapter();
				adapter.notifyDataSetChanged();
				break;
				
			default:
				break;
		}
		
		super.handleMessage(msg);
	}
}
