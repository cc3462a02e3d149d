/*
 * Makes a chosen theme the daily-recommend activity's recommended theme and rebinds its views. It
 * reaches the activity through the owner chain of the load listener and the click listener.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahome2.model.ThemeSummary;

class SetRecommendThemeRunnable implements Runnable {

	SetRecommendThemeRunnable(DailyRecommendLoadClickListener owner, ThemeSummary theme){
		this.owner = owner;
		this.theme = theme;
	}

	final DailyRecommendLoadClickListener owner;
	private final ThemeSummary theme;

	public void run(){
		owner.owner.activity.recommendTheme = theme;
		owner.owner.activity.bindData();
	}
}
