/*
 * Runnable wrapper that calls launcher.runStartupTask() on whatever thread runs it.
 */
package com.nd.android.launcher;

/**
 * 主界面任务线程
 */
class LauncherTaskRunnable implements Runnable
{
	final Launcher launcher;
	
	LauncherTaskRunnable(Launcher l)
	{
		this.launcher = l;
	}

	@Override
	public void run()
	{
		launcher.runStartupTask();
	}
}
