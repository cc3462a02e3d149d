/*
 * Neutral-button handler, added only when the APK is already saved, that hands the stored file to
 * AppUtil.installApk with the preview activity's context.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.content.DialogInterface;

import com.nd.android.util.AppUtil;

import java.io.File;

class InstallClickListener implements DialogInterface.OnClickListener {

	final PreviewClickListener parent;

	private final File apkFile;

	InstallClickListener(PreviewClickListener parent, File apkFile) {
		this.parent = parent;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		AppUtil.installApk(parent.activity.activityContext, apkFile);
	}
}
