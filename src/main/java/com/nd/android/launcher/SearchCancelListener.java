/*
 * Search cancel listener that unregisters itself from the SearchManager and restores the launcher
 * screen.
 */
package com.nd.android.launcher;

import android.app.SearchManager;

class SearchCancelListener implements SearchManager.OnCancelListener
{
	final Launcher launcher;
	
	private final SearchManager searchManager;
	
	SearchCancelListener( Launcher launcher, final SearchManager searchManager )
	{
		this.launcher = launcher;
		this.searchManager = searchManager;
	}
	
	public void onCancel()
	{
		// Unregistering first means later cancellations no longer reach this listener.
		this.searchManager.setOnCancelListener( null );
		this.launcher.restoreScreen();
	}
}
