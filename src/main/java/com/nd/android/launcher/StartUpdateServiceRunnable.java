/*
 * Starts SoftUpdateService through the launcher's application context; a service that is already
 * running gets another start command, not a second instance.
 */
package com.nd.android.launcher;

import android.content.Intent;

import com.nd.android.pandahome2.versionupdate.SoftUpdateService;

/**
 * 启动更新服务的任务线程
 */
class StartUpdateServiceRunnable implements Runnable
{
	final Launcher launcher;
	
	StartUpdateServiceRunnable(Launcher l)
	{
		launcher = l;
	}

	@Override
	public void run()
	{
		launcher.appContext.startService(new Intent(launcher.appContext, SoftUpdateService.class));
	}
}
