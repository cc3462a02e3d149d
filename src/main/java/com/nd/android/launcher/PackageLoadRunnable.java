/*
 * Records a newly added package. Each launchable activity becomes a model row with zero use count
 * and order, its label, its class and its APK modification time, and its class name is passed to
 * PandaResources.addNewInstallApp. All rows go to the database in one insert. The shortcut button
 * is refreshed when there was at least one row, and the receiver always refreshes.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.android.pandahome2.PandaResources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PackageLoadRunnable implements Runnable {
	private final Context context;
	private final String packageName;
	final ApplicationsChangeReceiver receiver;

	PackageLoadRunnable(ApplicationsChangeReceiver arg1, Context arg2, String arg3) {
		super();
		receiver = arg1;
		context = arg2;
		packageName = arg3;
	}

	@Override
	public void run() {
		List mineList = new ArrayList();

		PackageManager packageManager = context.getPackageManager();

		final List arrayList = LauncherModel.getAppsInPackage(packageManager, packageName);
		if (arrayList.isEmpty() == false) {
			for (Object object : arrayList) {
				ResolveInfo resolveInfo = (ResolveInfo) object;
				// A missing label falls back to the activity class name.
				CharSequence label = resolveInfo.loadLabel(packageManager);
				if (label == null) {
					label = resolveInfo.activityInfo.name;
				}
				String className = resolveInfo.activityInfo.name;
				String appPackageName = resolveInfo.activityInfo.applicationInfo.packageName;
								
				com.nd.android.pandahome2.model2.AppInfo appInfo = new com.nd.android.pandahome2.model2.AppInfo();
				appInfo.setLabel(label.toString());
				appInfo.setPackageName(appPackageName);
				appInfo.setClassName(className);
				appInfo.setUseCount(0);
				appInfo.setOrder(0);
				long lastModified = 0;
				// The time stays 0 when the APK path is missing or its file cannot be read.
				try {
					String sourceDir = resolveInfo.activityInfo.applicationInfo.sourceDir;
					lastModified = new File(sourceDir).lastModified();
				} catch (Exception e) {
					
				}
				appInfo.setUpdateTime(lastModified);
				mineList.add(appInfo);				
				PandaResources.addNewInstallApp(className);
			}
		}

		com.nd.android.pandahome2.dao.AppInfoDao.insertAll(context, mineList);
		
		if (mineList != null && mineList.size() > 0) {
			this.receiver.refreshShortcutButton(true);
		}
		this.receiver.refreshAfterChange(context);
	}
}
