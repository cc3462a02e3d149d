/*
 * Runnable that builds the uninstall list. It reads the installed applications from the
 * PackageManager, drops those ApkInstaller reports as system apps, and wraps the rest as SoftItems
 * with size, formatted size, label and package name. The items are sorted with the activity's
 * comparator and appended to its soft list. It then calls scheduleLoad, sends resultWhat to the
 * activity's message handler and clears the loading flag last.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import com.nd.android.softmgr.util.ApkInstaller;
import com.nd.android.softmgr.util.FormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 加载已安装的应用程序 */
class InstalledAppsLoader implements Runnable {

	final SoftMgrUninstallActivity activity;
	private final int resultWhat;
	
	InstalledAppsLoader(SoftMgrUninstallActivity activity, int resultWhat) {
		this.activity = activity;
		this.resultWhat = resultWhat;
	}

	@Override
	public void run() {
		// 扫描所有已经安装的应用程序
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = activity.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
		// data.
		List<ApplicationInfo> appLists = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		List<SoftItem> items = new ArrayList<SoftItem>();
		for (ApplicationInfo info : appLists) {
			String packageName = info.packageName;

			if (info == null) {
				continue;
			}

			// 过滤系统应用程序
			if (ApkInstaller.isSystemApp(activity.context, info.packageName)) {
				continue;
			}

			// 应用程序大小
			long size = ApkInstaller.getApkSize(info);
			String sizeText = FormatUtils.formatSize(size, 2);

			SoftItem item = new SoftItem();
			item.setSize(size);
			item.setSizeText(sizeText);
			item.setName(info.loadLabel(pm).toString());
			item.setPackageName(packageName);
			// The download state comes from the activity's iconCache, keyed by package name; a
			// package with no entry gets 0.
			Integer val = activity.iconCache.get(packageName);
			item.setDownloadState(val == null ? 0 : val);
			items.add(item);
		}

		// The batch is sorted locally before addAll, so softList gains the new items in comparator
		// order in one step; entries already in softList are not re-sorted.
		Collections.sort(items, activity.comparator);
		activity.softList.addAll(items);
		items.clear();

		activity.scheduleLoad();

		Message message = new Message();
		message.what = this.resultWhat;
		activity.messageHandler.sendMessage(message);

		// loading is cleared only after the result message has been sent.
		activity.loading = false;
	}
}
