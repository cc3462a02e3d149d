/*
 * Loads the hot soft list from the repository, caches each entry's icon, and hands the list to the
 * folder's handler as message 1, which HotSoftHandler binds into an adapter.
 */
package com.nd.android.launcher;

import android.os.Message;

import com.nd.android.pandahome2.hotsoft.HotSoftInfo;
import com.nd.android.pandahome2.hotsoft.HotSoftRemoteLoader;
import com.nd.android.pandahome2.hotsoft.HotSoftRepository;

import java.util.Iterator;
import java.util.List;

class HotSoftLoader implements Runnable {
	HotSoftLoader(HotSoftFolder folder) {
		this.folder = folder;
	}

	public void run() {
		HotSoftRepository hotSoftRepository = new HotSoftRepository(
				folder.getContext());
		List<HotSoftInfo> hotSofts = hotSoftRepository.getHotSofts();
		HotSoftInfo hotSoft;
		// The for-update clause downloads the icon of the entry just taken by next() into a cache
		// folder named after its market URL. Every entry is therefore fetched before the message
		// is sent, and an empty list sends it at once.
		for (Iterator<HotSoftInfo> it = hotSofts.iterator(); it.hasNext(); HotSoftRemoteLoader.downloadToCache(
				hotSoft.getIconUrl(), "/sdcard/PandaHome2/hotsoft//icon/"
						+ hotSoft.getMarketUrl() + "/")) {
			hotSoft = it.next();
		}

		Message message = folder.handler.obtainMessage(1, hotSofts);
		folder.sendToHandler(message);
	}

	final HotSoftFolder folder;
}
