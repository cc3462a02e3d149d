/*
 * Runnable that sets or clears the action button's new-install marker and redraws the button,
 * doing nothing at all while the drawer reports itself open.
 */
package com.nd.android.launcher;

import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

class ActionButtonRefresher implements Runnable
{
	final ApplicationsChangeReceiver receiver;
	private final PandaBoxDrawer drawer;
	private final boolean visible;
	private final LauncherActionButton actionButton;

	ActionButtonRefresher(ApplicationsChangeReceiver receiver, PandaBoxDrawer drawer, boolean visible, LauncherActionButton actionButton)
	{
		this.receiver=receiver;
		this.drawer = drawer;
		this.visible = visible;
		this.actionButton = actionButton;
	}

	@Override
	public void run()
	{
		if (!this.drawer.isDrawerOpen())
		{
		      if (this.visible)
		          this.actionButton.setNewInstall(true);

			// A false request clears the marker only once no new-install apps remain; otherwise
			// the marker keeps its current state.
			if ((!this.visible) && (!PandaResources.hasNewInstallApps()))
				this.actionButton.setNewInstall(false);

			this.actionButton.invalidate();
		}
	}
}
