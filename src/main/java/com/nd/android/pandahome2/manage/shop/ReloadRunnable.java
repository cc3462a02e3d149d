package com.nd.android.pandahome2.manage.shop;

/**
 * Caches the posters of the daily list, then has the previews refreshed.
 */
class ReloadRunnable implements Runnable  {
	final DailyRecommendHandler handler;

	ReloadRunnable(DailyRecommendHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.preloadThemes();
	}

}
