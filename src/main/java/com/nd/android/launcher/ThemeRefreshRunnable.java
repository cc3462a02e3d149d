/*
 * Task that restarts the launcher through ThemeCommand when it runs; the launcher reference is
 * only stored.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.ThemeCommand;

class ThemeRefreshRunnable implements Runnable
{
	final Launcher launcher;

	ThemeRefreshRunnable( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void run()
	{
		ThemeCommand.restartLauncher();
	}
}
