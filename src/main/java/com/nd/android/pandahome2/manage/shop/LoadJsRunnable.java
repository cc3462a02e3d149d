/*
 * Calls get4Android in the activity's web view, passing the activity's image URL as a
 * single-quoted argument.
 */
package com.nd.android.pandahome2.manage.shop;

class LoadJsRunnable implements Runnable {
	final BigImageJsBridge owner;

	LoadJsRunnable(BigImageJsBridge outer) {
		owner = outer;
	}

	@Override
	public void run() {
		owner.activity.webView.loadUrl("javascript:get4Android('" + owner.activity.imageUrl + "')");
	}
}
