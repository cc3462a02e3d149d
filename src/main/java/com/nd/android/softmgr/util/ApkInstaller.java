/*
 * Starts the system installer and uninstaller screens for packages and answers small package
 * queries. installApk saves the task in a DownloadTaskStore and schedules its deletion one minute
 * later on a one-shot Timer, then passes the file to installFile. installFile rejects an update
 * whose signature differs from the installed package. It turns the unknown-sources setting on
 * while it launches the install screen, then writes the previous value back.
 */
package com.nd.android.softmgr.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.activity.SignatureChecker;
import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.downloadmgr.DownloadTaskStore;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ApkInstaller {

	/**
	 * Returns the installed APK's size in bytes from publicSourceDir, or 0 when the file is
	 * missing or any exception occurs, such as a null path.
	 */
	public static long getApkSize(ApplicationInfo applicationInfo) {
		try{
		    String sourcePath = applicationInfo.publicSourceDir;
			File sourceFile = new File(sourcePath);
			if(sourceFile.exists()){
				return sourceFile.length();
			}
		}catch(Exception e){

		}
		return 0;
	}

	public static boolean installApk(final Context context, final DownloadTask task) {
		final DownloadTaskStore downloadMgr = new DownloadTaskStore(context, 1);
		downloadMgr.saveTask(task);

		final java.util.Timer timer = new Timer();

		final TimerTask timerTask = new DelayedNotifyTask(downloadMgr,task);
		// The wrapper cancels the timer after the task runs, so its thread ends; the delay 60 *
		// 1000 ms is one minute.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					timerTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 60 * 1000);


		// The task's source URL is used as a local file path. The result is true once the
		// installer activity starts, not once installation finishes.
		return installFile(context, new File(task.getSourceUrl()));
	}


	private static boolean installFile(final Context context, final File file) {
		final SignatureChecker helper = new SignatureChecker();
		final String apkPackageName = helper.getPackageNameFromApk(context, file);
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo pkgInfo = null;
		// If the lookup fails because the package is not installed, pkgInfo stays null and the
		// signature check is skipped.
		try {
			pkgInfo = pm.getApplicationInfo(apkPackageName, 0);
		} catch (Exception e) {
		}

		if (pkgInfo != null) {
			if (!helper.hasMatchingSignature(context, apkPackageName, file.getAbsolutePath())) {
				Toast.makeText(context, R.string.common_signal_conflict, Toast.LENGTH_LONG).show();
				return false;
			}
		}

		// temporarily allow installs from unknown sources, restored afterwards
		String non_market_apps_old = android.provider.Settings.System.getString(
				context.getContentResolver(), "install_non_market_apps");
		boolean old = false, must = false;
		// "1" means installs from unknown sources are already allowed; in that case the setting is
		// neither written nor restored.
		if ("1".equals(non_market_apps_old)) {
			old = must = true;
		}
		if (!must) {
			android.provider.Settings.System.putString(
					context.getContentResolver(),
					"install_non_market_apps", "1");
		}

		try {
			Uri uri = Uri.fromFile(file);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(installIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// old is true only when the setting was "1", so the write-back happens exactly when
			// this method changed it, on both the success and the failure path.
			if (!old) {
				android.provider.Settings.System.putString(
						context.getContentResolver(),
						"install_non_market_apps",
						non_market_apps_old);
			}
		}
		return true;
	}

	public static boolean isSystemApp(Context context, String pkgName) {
		PackageManager manager = context.getPackageManager();
		boolean isSysApp = false;

		try {
			PackageInfo packageInfo = manager.getPackageInfo(pkgName, 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;

			// Tests the FLAG_SYSTEM bit; a package that is not found gives false.
			isSysApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return isSysApp;
	}

	public static void uninstallApp(final Context context, final DownloadTask task) {
		startUninstall(context, task.getPackageName());
	}

	private static void startUninstall(Context context, String packageName) {
		// Builds a "package:" URI with the package name, as the system uninstall screen expects.
		Uri packageURI = Uri.fromParts("package", packageName, null);
		Intent uninstallationIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallationIntent);
	}


}
