/*
 * Click listener that starts the launcher's search by calling its onSearchRequested.
 */
package com.nd.android.launcher;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
	final Launcher launcher;
	
	SearchClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( View v )
	{
		launcher.onSearchRequested();
	}
}
