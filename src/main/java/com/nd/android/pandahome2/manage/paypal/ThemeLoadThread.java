package com.nd.android.pandahome2.manage.paypal;

import com.nd.android.pandahome2.manage.shop.ThemeProtocol;

/**
 * Loads the theme's details (title, summary, preview, download url) from the theme server, then
 * fetches the preview into the image cache and tells the handler: message 0 when loaded, 1 when the server gave nothing.
 */
class ThemeLoadThread extends Thread {
	final ThemePaypalActivity activity;

	ThemeLoadThread(ThemePaypalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.paymentInfo = ThemeProtocol.fetchThemeDetail(activity.themeId);
		if (activity.paymentInfo != null && activity.paymentInfo.getSummary() != null)
			ThemeProtocol.cacheFile(activity.paymentInfo.getSummary());
		activity.handler.sendEmptyMessage(activity.paymentInfo == null ? 1 : 0);
	}
}
