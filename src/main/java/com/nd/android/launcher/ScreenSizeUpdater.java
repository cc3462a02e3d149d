package com.nd.android.launcher;

/**
 * "nd.panda.theme.apply" type 12 (the screen size changed): runs on its own thread and has the
 * launcher read its screen size again on the UI thread.
 */
class ScreenSizeUpdater implements Runnable {
	final LauncherActionReceiver owner;

	ScreenSizeUpdater(LauncherActionReceiver owner) {
		this.owner = owner;
	}

	public void run() {
		owner.launcher.handler.post(new DelayedRefreshTask(this));
	}
}
