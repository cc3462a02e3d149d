/*
 * Task that calls Launcher.restoreScreen when it runs.
 */
package com.nd.android.launcher;

class LauncherUpdateRunnable implements Runnable
{
	final Launcher launcher;

	LauncherUpdateRunnable( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void run()
	{
		launcher.restoreScreen();
	}
}
