package com.nd.android.pandahome2.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the details of the app that is now the default home, where its default can be cleared.
 * SettingActivity checks the default home again when that screen returns (request 1000).
 */
class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
	final SetHomeButtonListener owner;
	private final ResolveInfo home;
	private final SettingActivity activity;

	HomeDialogConfirmListener(SetHomeButtonListener owner, ResolveInfo home, SettingActivity activity) {
		this.owner = owner;
		this.home = home;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", home.activityInfo.packageName, null));
		activity.startActivityForResult(intent, 1000);
	}
}
