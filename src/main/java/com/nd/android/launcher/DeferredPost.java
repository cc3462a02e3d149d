package com.nd.android.launcher;

/**
 * "nd.panda.theme.apply" type 13: applies the theme with the given id on the launcher's UI
 * thread, which then restarts the launcher.
 */
class DeferredPost implements Runnable {
	final LauncherActionReceiver owner;
	private final String themeId;

	DeferredPost(LauncherActionReceiver owner, String themeId) {
		this.owner = owner;
		this.themeId = themeId;
	}

	public void run() {
		owner.launcher.handler.post(new StringActionRunnable(this, themeId));
	}
}
