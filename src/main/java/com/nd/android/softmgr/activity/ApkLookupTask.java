/*
 * Looks up the APK path for one package off the UI thread, then acts on it on the UI thread.
 * doInBackground hands its arguments to findApkPath, which ignores them and asks
 * PackageChangeReceiver, using the context and package name fixed at construction. onPostExecute
 * casts the result back to a String and passes it to handleApkPath.
 */
package com.nd.android.softmgr.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.util.Logger;
import com.nd.android.softmgr.util.StatReporter;

class ApkLookupTask extends AsyncTask {
	final PackageChangeReceiver receiver;
	private final String packageName;
	private final Context context;

	ApkLookupTask(final PackageChangeReceiver receiver, final Context context, final String packageName) {
		this.receiver = receiver;
		this.context = context;
		this.packageName = packageName;
	}

	protected String findApkPath(String... args) {
		return PackageChangeReceiver.findApkPath(context, packageName);
	}

	protected void handleApkPath(String apkPath) {
		// A null path only logs the package name. The path is the task id, whose notice
		// DownloadService numbers.
		if (apkPath != null) {
			// The action is reported before the download notice is cancelled.
			StatReporter.reportAction(apkPath);
			NotificationManager mManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mManager.cancel(DownloadService.notificationId(apkPath));
		} else {
			Logger.error("PackageChangeReceiver", "未找到apk文件，包名：" + packageName);
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The arguments never reach the lookup, since findApkPath uses only the fields.
		return findApkPath((String[]) arg0);
	}

	@Override
	protected void onPostExecute(Object arg0) {
		handleApkPath((String) arg0);
	}
}
