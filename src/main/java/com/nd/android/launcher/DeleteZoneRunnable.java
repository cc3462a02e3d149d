/*
 * Task that applies ThemeStyles' delete-zone style to the given DeleteZone when it runs; the
 * launcher reference is only stored.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.theme.ThemeStyles;

class DeleteZoneRunnable implements Runnable
{
	final Launcher launcher;
	
	private final DeleteZone zone;
	
	DeleteZoneRunnable( Launcher launcher, DeleteZone zone )
	{
		this.launcher = launcher;
		this.zone = zone;
	}
	
	public void run()
	{
    	ThemeStyles.applyDeleteZoneStyle(zone);
	}
}
