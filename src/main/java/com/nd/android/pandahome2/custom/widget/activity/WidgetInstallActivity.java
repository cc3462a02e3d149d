/*
 * Opened from the download-complete notification with an apkPath and a notifyId. It checks whether
 * the downloaded APK can be installed over what is on the device. If it can, the APK goes to the
 * system package installer and the notification is removed. If an installed app with the same
 * package name has a different signature, a dialog offers to uninstall that app or to cancel.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.activity.SignatureChecker;

import java.io.File;

public class WidgetInstallActivity extends Activity {

	
	/**
	 * Returns false when the file is missing, after showing a toast. Returns true when no app with
	 * the APK's package name is installed, and otherwise whether the installed app's signature
	 * matches the APK's.
	 */
	public boolean installApk(Context cxt, final String apkFilePath) {
		
		File apkFile = new File(apkFilePath);
		if (!apkFile.exists()) {
			Toast.makeText(cxt, cxt.getString(R.string.common_no_file), Toast.LENGTH_SHORT).show();
			return false;
		}

		SignatureChecker helper = new SignatureChecker();

		// 首先判断签名
		String packageName = helper.getPackageNameFromApk(cxt, apkFile);
		PackageManager manager = cxt.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// getApplicationInfo throws for an unknown package. The exception is swallowed, so
			// applicationInfo stays null and the install is allowed.
			applicationInfo = manager.getApplicationInfo(packageName, 0);
		} catch (Exception e) {
		}
		if (applicationInfo == null) {
			return true;
		}
		return helper.hasMatchingSignature(cxt, packageName, apkFile.getAbsolutePath());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String apkPath = getIntent().getStringExtra("apkPath");
		final int notifyId = getIntent().getIntExtra("notifyId", -1);
		if (installApk(this, apkPath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			startActivity(intent);
			// 删除下载完成的Notification
			if (notifyId != -1) {
				NotificationManager nm = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
				nm.cancel(notifyId);
			}
			finish();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.common_upgrade_failed).setMessage(
				R.string.common_signal_conflict).setPositiveButton(
				R.string.common_button_uninstall, new UninstallClickListener(this, apkPath))
				.setNegativeButton(R.string.common_button_cancell, new InstallDismissListener(this)).setOnCancelListener(
						new InstallCancelListener(this));
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
