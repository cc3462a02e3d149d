/*
 * Runnable that reloads the theme list on the given assemble activity each time it runs, so the
 * reload can be posted as delayed work.
 */
package com.nd.android.pandahome2.customskin;

class DelayedRefreshRunnable implements Runnable {
	final CustomSkinAssembleMainActivity activity;

	DelayedRefreshRunnable(CustomSkinAssembleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadThemeList();
	}
}
