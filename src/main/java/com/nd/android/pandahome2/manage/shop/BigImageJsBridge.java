/*
 * Answers RunJavaScript calls by posting a LoadJsRunnable to the activity's handler, which moves
 * the work onto that handler's thread.
 */
package com.nd.android.pandahome2.manage.shop;

final class BigImageJsBridge implements RunJavaScript {
	final ThemeShopShowBigImageActivity activity;

	BigImageJsBridge(final ThemeShopShowBigImageActivity activity) {
		this.activity = activity;
	}

	public void runOnAndroidJavaScript() {
		activity.handler.post(new LoadJsRunnable(this));
	}
}
