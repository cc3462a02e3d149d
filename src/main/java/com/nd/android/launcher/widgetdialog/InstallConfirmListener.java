/*
 * Positive-button handler for the install prompt of a bundled widget.
 */
package com.nd.android.launcher.widgetdialog;

import android.content.DialogInterface;

import com.nd.android.launcher.Launcher;
import com.nd.android.util.AppUtil;

class InstallConfirmListener implements DialogInterface.OnClickListener {

	final WidgetItemClickListener father;
	
	InstallConfirmListener(WidgetItemClickListener father, Launcher launcher, String localPkgName){
		this.father = father;
		this.launcher = launcher;
		this.localPkgName = localPkgName;
	}
	
	private final Launcher launcher;
	private final String localPkgName;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Copies the asset named after the local package name with .apk appended, so a
		// localPkgName of clock gives the asset clock.apk.
		AppUtil.copyAssetToFile(launcher, localPkgName + ".apk");
	}

}
