/*
 * Task that binds the launcher's main dock to the launcher when it runs.
 */
package com.nd.android.launcher;

class ShowScreenRunnable implements Runnable
{
	final Launcher launcher;
	
	ShowScreenRunnable( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void run()
	{
		launcher.mainDock.bind( launcher );
	}
}
