/*
 * Refreshes the icon of every app in one dock from the package manager, then asks the dock view to
 * redraw its icons through the view's own handler.
 */
package com.nd.android.pandahome2.appdockbar;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.AppInfo;
import com.nd.android.pandahome2.theme.ThemeDrawables;

class IconLoadRunnable implements Runnable {
	final AppDockBarManager owner;

	IconLoadRunnable(AppDockBarManager dockbarManager, long id) {
		owner = dockbarManager;
		itemId = id;
	}

	private ActivityInfo resolveActivityInfo(PackageManager pm,
			ComponentName componentName) {
		// Any lookup failure, such as a package that is no longer installed, gives null, and that
		// app keeps its current icon.
		try {
			return pm.getActivityInfo(componentName, 0);
		} catch (Exception pnfe) {
			return null;
		}
	}

	private final long itemId;

	public void run() {

		PackageManager pm = owner.context.getPackageManager();
		AppDockBarView adbcv = owner.dockBars.get(itemId).getView();
		AppDockBarAdapter adapter = (AppDockBarAdapter) (owner.dockBars
				.get(itemId).getView().getGallery().getAdapter());
		// Only AppInfo entries are handled. Each one whose activity resolves gets the theme's icon
		// for that activity; unresolved ones are left as they were.
		for (Object itemInfo : adapter.getItems()) {
			if (itemInfo instanceof AppInfo) {
				AppInfo appInfo = (AppInfo) itemInfo;
				ComponentName componentName = appInfo.intent.getComponent();
				ActivityInfo activityInfo = resolveActivityInfo(pm,
						componentName);
				if (activityInfo != null) {
					Drawable icon = ThemeDrawables.getAppIcon(pm, activityInfo);
					appInfo.icon = icon;
				}
			}
		}
		// Called once after the loop, so a single refresh covers every icon changed above.
		adbcv.loadIcons();
	}
}
