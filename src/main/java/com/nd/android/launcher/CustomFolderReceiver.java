/*
 * Reacts to a broadcast by its integer type extra: 102 removes the named package's launcher items
 * and marks its counter rows deleted, 101 updates those items, and other values are ignored.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;

/**
 * 自定义文件夹接收者
 */
class CustomFolderReceiver extends BroadcastReceiver
{
	final Launcher launcher;

	CustomFolderReceiver(Launcher l)
	{
		launcher = l;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The finally block clears ApplicationsChangeReceiver.sAppsChanged on every exit,
		// including the early return for a missing type and any exception.
		try
		{
			int type = intent.getIntExtra("type", -1);
			if (type == -1)
			{
				return;
			}
			String packageName = intent.getStringExtra("packagename");
			switch (type)
			{
				case 102:
					launcher.removePackageItems(packageName);
					deleteCounter(context, packageName);
					break;
				case 101:
					launcher.updatePackageItems(packageName);
					break;
				default:
					break;
			}
		}
		finally
		{
			ApplicationsChangeReceiver.sAppsChanged = false;
		}
	}

	/**
	 * 计数表更新为已删除状态
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 */
	private void deleteCounter(Context context, String packageName)
	{
		ContentValues values = new ContentValues();
		values.put("is_del", 1);
		// Only rows still at is_del 0 are updated; a null packageName becomes the string "null"
		// through String.valueOf.
		context.getContentResolver().update(CustomLiveFolderProvider.counterUri, values,
				"package_name=? AND is_del=0", new String[] { String.valueOf(packageName) });
	}
}
