package com.nd.android.launcher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Runs a live folder's updates on the thread that built it: message 10001 (load finished or
 * failed) hides the loading bar.
 */
class LiveFolderHandler extends Handler {
	final LiveFolder folder;

	LiveFolderHandler(LiveFolder folder) {
		this.folder = folder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			if (folder.loadingBar != null) {
				folder.loadingBar.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
