/*
 * On any button of its dialog, starts AppEncryptPasswordPopWinActivity from the menu's context,
 * passing the app name and page name given at construction plus extra_status 2000.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.appencrypt.activity.AppEncryptPasswordPopWinActivity;

/**
 * 启用应用锁
 */
class EncryptAppClickListener implements DialogInterface.OnClickListener
{
	final ShortCutMenu launcher;

	private final String appName;
	private final String pageName;

	EncryptAppClickListener(ShortCutMenu l, String appname, String pagename)
	{
		launcher = l;
		appName = appname;
		pageName = pagename;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.putExtra("addAppname", appName);
		intent.putExtra("addPagename", pageName);
		intent.putExtra("extra_status", 2000);
		// setClass targets the activity explicitly, so no resolution by action is involved.
		intent.setClass(launcher.context, AppEncryptPasswordPopWinActivity.class);
		launcher.context.startActivity(intent);
	}
}
