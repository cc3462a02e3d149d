/*
 * Brings the stored rows for one changed package in line with its current launchable activities,
 * then reloads apps and refreshes the receiver. It resolves the activities into model rows and
 * compares them with the stored rows using the model's equality. Rows that vanished are deleted
 * and rows that are new are inserted.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

class PackageChangeRunnable implements Runnable {
	private final Context context;
	private final String packageName;
	final ApplicationsChangeReceiver receiver;

	PackageChangeRunnable(ApplicationsChangeReceiver arg1, Context arg2, String arg3) {
		super();
		receiver = arg1;
		context = arg2;
		packageName = arg3;
	}

	@Override
	public void run() {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> newAppList = LauncherModel.getAppsInPackage(pm, packageName);
		List<com.nd.android.pandahome2.model2.AppInfo> appInfoList = LauncherUtils.loadAppInfos(pm, newAppList);
		List<com.nd.android.pandahome2.model2.AppInfo> oldDatabaseAppInfoList = com.nd.android.pandahome2.dao.AppInfoDao.queryByPackage(context, packageName);
		List<com.nd.android.pandahome2.model2.AppInfo> needDeleteList = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		List<com.nd.android.pandahome2.model2.AppInfo> needAddList = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		int useCount = -1;
		int order = -1;
		// When several rows vanish, order and use count come from the last one in the list; when
		// none vanish, both stay -1.
		for(com.nd.android.pandahome2.model2.AppInfo appInfo : oldDatabaseAppInfoList) {
			if (!appInfoList.contains(appInfo)) {
				useCount = appInfo.getUseCount();
				order = appInfo.getOrder();
				needDeleteList.add(appInfo);
			}
		}
		if (!needDeleteList.isEmpty()) {
			com.nd.android.pandahome2.dao.AppInfoDao.deleteAll(context, needDeleteList);
		}
		
		for(com.nd.android.pandahome2.model2.AppInfo appInfo : appInfoList) {
			// New rows take the vanished row's values, or 0 otherwise. For example, if an activity
			// is renamed and its old row had order 3 and 7 uses, the new row gets order 3 and 7
			// uses.
			if (!oldDatabaseAppInfoList.contains(appInfo)) {
				if (order != -1) {
					appInfo.setOrder(order);
				} else {
					appInfo.setOrder(0);
				}
				if (useCount != -1) {
					appInfo.setUseCount(useCount);
				} else {
					appInfo.setUseCount(0);
				}
				needAddList.add(appInfo);
			}
		}
		if (!needAddList.isEmpty()) {
			com.nd.android.pandahome2.dao.AppInfoDao.insertAll(context, needAddList);
		}

		LauncherApplication application = (LauncherApplication) context.getApplicationContext();
		application.startLoadingAsync(true);
		this.receiver.refreshAfterChange(context);
	}
}
