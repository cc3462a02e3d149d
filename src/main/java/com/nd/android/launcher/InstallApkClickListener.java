/*
 * On a dialog click, copies the asset named after the APK out through AppUtil using the launcher's
 * application context; for example, "clock" becomes "clock.apk".
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

import com.nd.android.util.AppUtil;

class InstallApkClickListener implements DialogInterface.OnClickListener {
	private final String apkName;

	InstallApkClickListener(WidgetItemClickListener owner, String apkName) {
		this.owner = owner;
		this.apkName = apkName;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		AppUtil.copyAssetToFile(owner.owner.launcher.appContext, apkName
				+ ".apk");
	}

	final WidgetItemClickListener owner;
}
