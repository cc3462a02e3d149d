/*
 * Runs loadSounds on the given resource wrapper when executed, on whatever thread or handler it is
 * posted to.
 */
package com.nd.android.pandahome2.theme;

class ThemeRefreshRunnable implements Runnable {

	final ThemeResourceWrapper manager;

	ThemeRefreshRunnable(ThemeResourceWrapper trw) {
		this.manager = trw;
	}

	@Override
	public void run() {
		manager.loadSounds();
	}
}
