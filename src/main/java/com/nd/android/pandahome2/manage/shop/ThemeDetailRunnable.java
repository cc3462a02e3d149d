/*
 * Caches a theme's data through ThemeProtocol, then sends message 4 to the detail activity's
 * mainHandler.
 */
package com.nd.android.pandahome2.manage.shop;

class ThemeDetailRunnable implements Runnable {
	final ThemeShopThemeDetailActivity activity;
	private final String themeId;

	ThemeDetailRunnable(final ThemeShopThemeDetailActivity activity,
			final String themeId) {
		this.activity = activity;
		this.themeId = themeId;
	}

	public void run() {
		// A null or empty id skips both the cache call and the message.
		if (themeId == null || themeId.equals("")) {
			return;
		}

		ThemeProtocol.cacheFile(themeId);
		activity.mainHandler.obtainMessage(4).sendToTarget();

	}
}
