/*
 * Runnable that deletes the stored app-info records for one package, removes that package from the
 * new-install set, then has the receiver refresh the shortcut button with false and refresh after
 * the change, in that order.
 */
package com.nd.android.launcher;

import android.content.Context;

import com.nd.android.pandahome2.dao.AppInfoDao;
import com.nd.android.pandahome2.PandaResources;

class AppInstallTask implements Runnable
{
	final ApplicationsChangeReceiver receiver;
	private final Context context;
	private final String packageName;

	AppInstallTask(ApplicationsChangeReceiver receiver, Context context, String packageName)
	{
		this.receiver=receiver;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run()
	{
		AppInfoDao.deleteByPackage(this.context, this.packageName);
		PandaResources.removeNewInstallApp(this.packageName, true);
		this.receiver.refreshShortcutButton(false);
		this.receiver.refreshAfterChange(this.context);
	}
}
