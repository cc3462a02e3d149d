package com.nd.android.pandahome2.manage.shop;

/**
 * Reopens the requested tab on the handler's activity.
 */
class ReloadRunnable implements Runnable  {
	final DailyRecommendHandler handler;

	ReloadRunnable(DailyRecommendHandler handler){
		this.handler = handler;
	}
	@Override
	public void run() {
		handler.activity.openRequestedTab();
	}

}
