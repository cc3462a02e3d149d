/*
 * Task that starts BeautyUpgradeService, with the launcher as the context, when it runs.
 */
package com.nd.android.launcher;

import android.content.Intent;

import com.nd.android.pandahome2.upgradehint.BeautyUpgradeService;

class StartUpgradeServiceRunnable implements Runnable
{
	final Launcher launcher;

	StartUpgradeServiceRunnable( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void run()
	{
		final Launcher launcher = this.launcher;
		
		Intent intent = new Intent( launcher, BeautyUpgradeService.class );
		// Calling startService on a service that is already running only delivers the intent
		// again; it does not create a second instance.
		launcher.startService( intent );
	}
}
