/*
 * A runnable that, when run, only calls ThemeCommand.restartLauncher; the switcher reference it
 * keeps is never read.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import com.nd.android.pandahome2.ThemeCommand;

class LauncherRestartTask implements Runnable
{
	LauncherRestartTask(DesktopLayoutSwitcher switcher)
	{
		this.owner = switcher;
	}

	final DesktopLayoutSwitcher owner;

	public void run()
	{
		ThemeCommand.restartLauncher();
	}
}
