/*
 * Runnable wrapper that calls launcher.refreshViews() on whatever thread runs it.
 */
package com.nd.android.launcher;

/**
 * 主界面刷新任务线程
 */
class LauncherRefreshRunnable implements Runnable
{
	final Launcher launcher;
	
	LauncherRefreshRunnable(Launcher l)
	{
		launcher = l;
	}

	@Override
	public void run()
	{
		launcher.refreshViews();
	}
}
