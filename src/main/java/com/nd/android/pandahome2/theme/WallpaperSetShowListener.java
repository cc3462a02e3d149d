/*
 * Click listener that builds the activity's operate dialog from its themeConfig and shows it on
 * each click.
 */
package com.nd.android.pandahome2.theme;

import android.app.Dialog;
import android.view.View;

/**
 *  壁纸显示按钮事件
 */
class WallpaperSetShowListener implements View.OnClickListener {

	final WallpaperSetActivity activity;
	
	WallpaperSetShowListener(WallpaperSetActivity wallpaperSetActivity){
		
		this.activity = wallpaperSetActivity;
	}
	@Override
	public void onClick(View v) {
		
		Dialog dialog = activity.createOperateDialog(activity.themeConfig);
		dialog.show();
	}
}
