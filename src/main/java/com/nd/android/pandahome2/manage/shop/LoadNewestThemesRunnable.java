/*
 * Asks ThemeProtocol for the number of newest themes and posts that count to the category
 * activity's handler.
 */
package com.nd.android.pandahome2.manage.shop;

class LoadNewestThemesRunnable implements Runnable {

	LoadNewestThemesRunnable(ThemeShopForThemeCatagoryActivity activity){
		this.activity = activity;
	}

	final ThemeShopForThemeCatagoryActivity activity;

	public void run(){
		int themesCount = ThemeProtocol.fetchCount(ThemeSortType.NEWEST);
		// Sends message what 2 with obj {NEWEST, count as a String}; for example, a count of 37 is
		// sent as "37".
		activity.handler.obtainMessage(2, new Object[]{ThemeSortType.NEWEST, String.valueOf(themesCount)}).sendToTarget();
	}
}
