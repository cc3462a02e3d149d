/*
 * Runnable that passes one list to the repository's replaceCache when run; HotSoftRepository runs
 * it on a new thread.
 */
package com.nd.android.pandahome2.hotsoft;

import java.util.List;

class HotSoftSaveTask implements Runnable {
	final HotSoftRepository _cache_provider;
	private final List _saveData;
	
	HotSoftSaveTask(HotSoftRepository provider, List data) {
		_cache_provider = provider;
		_saveData = data;
	}

	public void run() {
		_cache_provider.replaceCache(_saveData);
	}
}
