/*
 * Click listener that opens the launcher's all-apps view and then dismisses its menu popup, which
 * must exist.
 */
package com.nd.android.launcher;

import android.view.View;

class OpenAppsClickListener implements View.OnClickListener
{
	final Launcher launcher;

	OpenAppsClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( View v )
	{
		launcher.showAllApps();
		launcher.menuWindow.dismiss();
	}
}
