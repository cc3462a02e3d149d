/*
 * Shows a toast on the daily-recommend activity saying the recommended theme does not exist.
 */
package com.nd.android.pandahome2.manage.shop;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ThemeNotExistToastRunnable implements Runnable {
	
	ThemeNotExistToastRunnable(ThemeShopThemeDailyRecommentActivity activity){
		this.activity = activity;
	}

	final ThemeShopThemeDailyRecommentActivity activity;
	
	public void run(){
		// The duration argument is the raw number 2000, not a Toast.LENGTH_ constant.
		Toast.makeText(activity, R.string.theme_shop_recomment_theme_no_exist, 2000).show();
	}
}
