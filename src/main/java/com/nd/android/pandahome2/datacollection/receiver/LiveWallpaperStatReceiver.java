/*
 * On each broadcast, finds every activity that answers the action "NdLiveWallpaper" and reports
 * its package name as event 4003 through the shared StatReporter.
 */
package com.nd.android.pandahome2.datacollection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.nd.android.pandahome2.datacollection.service.StatReporter;

import java.util.List;

/**
 * 动态壁纸统计
 */
public class LiveWallpaperStatReceiver extends BroadcastReceiver {
	public LiveWallpaperStatReceiver() {}

	@Override
	public void onReceive(Context context, Intent intent) {
		StatReporter stat = StatReporter.getInstance(context);
		
		// 发现动态壁纸
		Intent wallpaperDetectionIntent = new Intent("NdLiveWallpaper");
		// Flags 0 applies no filtering. One event goes out per matching activity, so a package
		// with two such activities is reported twice, and an empty result sends nothing.
		List<ResolveInfo> wallpaperResInfos = context.getPackageManager().queryIntentActivities(wallpaperDetectionIntent, 0);
		for (int i = 0, n = wallpaperResInfos.size(); i < n; ++i) {
			ResolveInfo res = wallpaperResInfos.get(i);
			WallpaperStatInfo wallpaperStatInfo = new WallpaperStatInfo(this);
			wallpaperStatInfo.label = res.loadLabel(context.getPackageManager()).toString();
			wallpaperStatInfo.packageName = res.activityInfo.packageName;
			Log.d("DataCollection", "LiveWallpaperStatReceiver: " + wallpaperStatInfo.packageName);
			stat.reportEventWithLabel(4003, wallpaperStatInfo.packageName);
		}
	}
}
