/*
 * Background loader that fetches the top themes and hands the result to the activity's handler as
 * message what 1, which CategoryHandler consumes.
 */
package com.nd.android.pandahome2.manage.shop;

class CategoryLoadThread extends Thread {
	final ThemeShopForThemeCatagoryActivity activity;
	
	CategoryLoadThread(ThemeShopForThemeCatagoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public synchronized void run() {
		CategoryThemeResult top = ThemeProtocol.fetchTopThemes();
		activity.handler.obtainMessage(1, top).sendToTarget();
	}
}
