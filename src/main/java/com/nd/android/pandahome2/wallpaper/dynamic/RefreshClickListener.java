/*
 * Refresh button handler that reaches the main activity through the MainHandler it was given and
 * calls refresh on it.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.view.View;

/**
 * 刷新按钮点击事件响应
 */
class RefreshClickListener implements View.OnClickListener {
	final MainHandler owner;

	RefreshClickListener(MainHandler activitymainhandler) {
		owner = activitymainhandler;
	}

	/**
	 * 执行刷新动作
	 * 
	 * @param v
	 *            刷新按钮
	 */
	@Override
	public void onClick(View v) {
		owner.activity.refresh();
	}
}
