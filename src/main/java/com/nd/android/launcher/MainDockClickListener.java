/*
 * Dialog choice listener that adds a main-dock shortcut for the chosen item index at the
 * launcher's current dock target and, when one is created, adds it to the launcher model.
 */
package com.nd.android.launcher;

import android.content.DialogInterface;

import com.nd.android.launcher.maindock.MainDockController;
import com.nd.android.launcher.maindock.MainDockShortcut;

class MainDockClickListener implements DialogInterface.OnClickListener
{
	final Launcher launcher;
	
	MainDockClickListener( Launcher launcher )
	{
		this.launcher = launcher;
	}
	
	public void onClick( DialogInterface dialog, int which )
	{
		final MainDockShortcut shortcut = MainDockController.addShortcut( launcher, launcher.dockTarget, which );
		// A null result leaves the model unchanged.
		if (shortcut != null) {
			launcher.getModel().addItemToList( (ItemInfo) shortcut );
		}
	}
}
