/*
 * Replaces each app's placeholder icon with its activity icon, keeping the old icon when the
 * lookup fails or returns null. It posts a refresh every fifth item and after the last; for
 * example, 12 apps send a refresh at i = 0, 5, 10 and 11.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;

import java.util.List;

/**
 * 加载应用图标线程
 *
 */
final class LoadIconsRunnable implements Runnable {

	final AppEncryptAppListActivity activity;
	private final List apps;

	LoadIconsRunnable(AppEncryptAppListActivity activity, List apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public void run() {
		final PackageManager pkgManager = activity.getPackageManager();
		for (int i = 0; i < apps.size(); i++) {
			final LockedAppInfo app = (LockedAppInfo) apps.get(i);
			Drawable icon = null;
			try {
				icon = pkgManager.getActivityIcon(app.getComponentName());
			} catch (PackageManager.NameNotFoundException ex) {
			}
			if (icon != null)
				app.setIcon2(icon);
			if (i % 5 == 0 || i == apps.size() - 1)
				activity.handler.sendEmptyMessage(10000);
		}
	}
};
