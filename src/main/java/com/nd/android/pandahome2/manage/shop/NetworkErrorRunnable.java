/*
 * Hides the theme list's wait layout and shows a short network-problem toast.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class NetworkErrorRunnable implements Runnable{

	NetworkErrorRunnable(ThemeShopForThemeListActivity activity){
		this.activity = activity;
	}

	final ThemeShopForThemeListActivity activity;

	public void run(){
		// INVISIBLE keeps the layout's space, unlike the GONE that ForThemeListHandler uses when
		// data arrives.
		activity.waitLayout.setVisibility(View.INVISIBLE);
		AppUtil.showShortToast(activity.context, AppUtil.getAppString(R.string.txt_network_problem));
	}
}
