/*
 * Replaces the stored app list: every row is cleared, then the given list is inserted.
 */
package com.nd.android.launcher;

import android.content.Context;

import com.nd.android.pandahome2.dao.AppInfoDao;

import java.util.List;

// 单纯保存数据库任务
class AppListSaveRunnable implements Runnable {
	private final Context context;
	final LauncherModel loader;
	private final List apps;

	AppListSaveRunnable(LauncherModel arg1, Context arg2, List arg3) {
		super();
		loader = arg1;
		context = arg2;
		apps = arg3;
	}

	@Override
	final public void run() {
		// Order matters here, because clearing after the insert would delete the new rows.
		AppInfoDao.clearAll(context);
		AppInfoDao.insertAll(context, apps);
	}
}
