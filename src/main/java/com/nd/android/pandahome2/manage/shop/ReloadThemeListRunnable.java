/*
 * Reloads the theme list activity's current page, at its current page size, through
 * loadByListType.
 */
package com.nd.android.pandahome2.manage.shop;

class ReloadThemeListRunnable implements Runnable {

	ReloadThemeListRunnable(ThemeShopForThemeListActivity activity){
		this.activity = activity;
	}

	final ThemeShopForThemeListActivity activity;

	public void run() {
		activity.loadByListType(activity.currentPage, activity.pageSize);
	}
}
