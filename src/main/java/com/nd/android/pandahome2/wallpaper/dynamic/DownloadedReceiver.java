/*
 * Forwards every broadcast it receives, whatever its action or extras, to the downloaded-wallpaper
 * activity's refreshView; which broadcasts arrive depends on how that activity registers it.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自定义广播接收器，用来接收广播，然后刷新界面
 */
class DownloadedReceiver extends BroadcastReceiver
{

	final DynamicWallpaperDownloadedActivity activity;

	DownloadedReceiver(final DynamicWallpaperDownloadedActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshView();
	}
}
