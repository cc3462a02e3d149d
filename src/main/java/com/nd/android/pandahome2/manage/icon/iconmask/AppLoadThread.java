/*
 * Loads launcher activities off the UI thread and keeps at most eight of them. Each is wrapped as
 * an AppInfo with a normalized icon and its label, and appended to the activity's iconItems list.
 * It then posts ApplyIconsRunnable to the activity's handler, which fills the preview grid on the
 * handler's thread.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.IconUtilities;

import java.util.List;

class AppLoadThread extends Thread {

	final IconMaskManageActivity activity;

	AppLoadThread(IconMaskManageActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager manager = activity.context.getPackageManager();
		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);

		// at most the first 8 launcher apps are used for the preview
		for (int i = 0; i < 8 && i < apps.size(); i++) {
			ResolveInfo info = apps.get(i);
			// A null entry is skipped but still uses one of the eight slots.
			if (info == null)
				continue;
			Drawable icon = info.loadIcon(manager);
			String label = info.loadLabel(manager).toString();
			AppInfo appInfo = new AppInfo();
			appInfo.icon = IconUtilities.normalizeDrawable(icon, activity.context);
			appInfo.title = label;
			activity.iconItems.add(appInfo);
		}

		// Posted only after the loop, so the runnable sees the complete list.
		activity.handler.post(new ApplyIconsRunnable(this));
	}
}
