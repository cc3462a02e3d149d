/*
 * Handles messages for the daily-recommend activity. Message what 1 carries the loaded list: the
 * handler shows the main layout, makes the first entry the recommended theme, binds it and starts
 * a ReloadRunnable thread. Message what 2 refreshes the preview adapter from the stored list.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahome2.model.ThemeSummary;

import java.util.ArrayList;

class DailyRecommendHandler extends Handler {

	DailyRecommendHandler(ThemeShopThemeDailyRecommentActivity activity){
		super();
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			//load complete
			activity.mainLayout.setVisibility(View.VISIBLE);
			// msg.obj must be an ArrayList of ThemeSummary; a null obj throws at isEmpty below.
			activity.recommendList = (ArrayList<ThemeSummary>)msg.obj;
			// An empty list, or a null first entry, returns before super.handleMessage, but the
			// main layout stays visible and recommendList stays set.
			if(!activity.recommendList.isEmpty()){
				activity.recommendTheme = (ThemeSummary) activity.recommendList.get(0);
				if(activity.recommendTheme != null){
					activity.bindData();
					new Thread(new ReloadRunnable(this)).start();
				}else
					return;
			}else
				return;
			break;
		case 2:
			activity.updatePreviewAdapter(activity.recommendList);
			break;
		}
		super.handleMessage(msg);
	}
}
