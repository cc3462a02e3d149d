/*
 * Listens for package install and removal broadcasts. On an install it starts an ApkLookupTask for
 * the package name. When the receiver was built with an uninstall screen, it asks that screen to
 * refresh after every broadcast. findApkPath scans the stored download tasks for a matching
 * package name.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTaskStore;
import com.nd.android.softmgr.downloadmgr.DownloadTask;

import java.util.List;

public class PackageChangeReceiver extends BroadcastReceiver{

	/**
	 * The uninstall screen this receiver refreshes on a package change; null for the software
	 * manager's own receiver.
	 */
	private SoftMgrUninstallActivity activity;

	public PackageChangeReceiver() {
	}

	PackageChangeReceiver(SoftMgrUninstallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String act = intent.getAction();
		// Drops the scheme and the colon from the data URI, so "package:com.foo" (scheme length 7,
		// plus 1) yields "com.foo".
		String pkgName = intent.getData().toString().substring(intent.getData().getScheme().length() + 1);
		if (act.equals(Intent.ACTION_PACKAGE_ADDED)) {
			new ApkLookupTask(this, context, pkgName).execute(new String[0]);
		}
		if (activity != null) {
			activity.refresh();
		}
	}
	
	/**
	 * Returns the task id of the first stored task whose package name matches, or null when none
	 * matches.
	 */
	public static String findApkPath(Context context, String pkg){
		String path = null;
		DownloadTaskStore dm = new DownloadTaskStore(context, 1);
		List<DownloadTask> tasks = dm.getTasks();
		for (DownloadTask task : tasks) {
			if (task.getPackageName().equals(pkg)) {
				path = task.getTaskId();
				break;
			}
		}
		return path;
	}

}
