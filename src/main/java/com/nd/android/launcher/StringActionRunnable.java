/*
 * Runnable that applies the theme at the stored path through ThemeCommand.applyThemeRestart when
 * run.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.ThemeCommand;

class StringActionRunnable implements Runnable {
	private final String path;

	StringActionRunnable(DeferredPost host, String path) {
		this.host = host;
		this.path = path;
	}

	public void run() {
		ThemeCommand.applyThemeRestart(path);
	}

	final DeferredPost host;
}
