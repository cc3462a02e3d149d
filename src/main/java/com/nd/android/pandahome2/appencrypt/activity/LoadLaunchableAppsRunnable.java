/*
 * Queries the activities that match MAIN with the LAUNCHER category and builds one LockedAppInfo
 * per result. Each gets the label, the R.drawable.icon placeholder, component, package and class
 * names, and its locked state from PasswordDatabase. Every entry is appended to selectedApps, the
 * full list, then copied into apps, the shown list. It then posts 10001 and passes apps to
 * saveSelection.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * 装载可启动应用列表线程
 */
final class LoadLaunchableAppsRunnable implements Runnable {

	final AppEncryptAppListActivity activity;

	LoadLaunchableAppsRunnable(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final PackageManager pkgManager = activity.getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Flags 0 apply no extra matching filter.
		final List<ResolveInfo> result = pkgManager.queryIntentActivities(mainIntent, 0);
		final Drawable defaultIcon = activity.getResources().getDrawable(R.drawable.icon);
		for (ResolveInfo ri : result) {
			// 应用标签
			final String label = ri.loadLabel(pkgManager).toString();
			// Package plus activity name identify the exact launcher activity; LoadIconsRunnable
			// uses this ComponentName to look up the icon.
			final ComponentName cn = (new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name));
			final LockedAppInfo app = new LockedAppInfo();
			app.setLabel(label);
			app.setIcon2(defaultIcon);
			app.setComponentName(cn);
			app.setPackageName(ri.activityInfo.applicationInfo.packageName);
			app.setClassName(ri.activityInfo.name);
			app.setLocked(PasswordDatabase.getInstance(activity.context).isAppLocked(app));
			activity.selectedApps.add(app);
		}
		activity.apps.addAll(activity.selectedApps);
		// The message is sent before saveSelection runs, so the refresh is queued while this
		// thread continues.
		activity.handler.sendEmptyMessage(10001);
		activity.saveSelection(activity.apps);
	}
};
