package com.nd.android.launcher;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

/**
 * Apps on the SD card became available: the app list is read again so the drawer shows them.
 */
class PandaBoxInitTask implements Runnable {
	final ExternalAppsReceiver owner;

	PandaBoxInitTask(ExternalAppsReceiver owner) {
		this.owner = owner;
	}

	public void run() {
		Launcher launcher = owner.launcher;
		launcher.getModel().reloadAllApps(launcher);
		PandaBoxDrawer.setAllAppsEnabled(true);
	}
}
