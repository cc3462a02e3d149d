/*
 * Deferred task that either fully reloads the application's shortcuts or only removes unavailable
 * ones, as chosen by fullReload, then asks for garbage collection.
 */
package com.nd.android.launcher;

class DeferredReloadRunnable implements Runnable
{
	final LauncherApplication application;

	private final boolean fullReload;

	DeferredReloadRunnable( LauncherApplication application, boolean fullReload )
	{
		this.application = application;
		this.fullReload = fullReload;
	}

	public void run()
	{
		if( fullReload )
			this.application.reloadShortcuts( this.application );
		else
			this.application.removeUnavailableShortcuts( this.application );

		// Hints the VM to reclaim memory freed by the reload.
		System.gc();
	}
}
