/*
 * Receives list results for SkinOnlineListActivity; only what 1 is handled.
 */
package com.nd.android.pandahome2.skin.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListResultHandler extends Handler {
	final SkinOnlineListActivity activity;
	
	ListResultHandler(SkinOnlineListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Both wait layouts are hidden even when obj is null, but in that case loading stays
			// true and no list is drawn.
			this.activity.waitLayout.setVisibility(View.GONE);
			this.activity.waitLayout2.setVisibility(View.GONE);
			SkinDownloadState resultState = (SkinDownloadState) msg.obj;
			if (resultState != null) {
				this.activity.loading = false;
				this.activity.showWidgetList(resultState);
			}
			break;
		}
	}
}
