/*
 * Calls applyTheme on the owning cover activity for every message it receives, whatever the
 * message holds, on this handler's looper thread.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

class CoverRefreshHandler extends Handler {

	final SkinsAssembleCoverActivity activity;

	CoverRefreshHandler(SkinsAssembleCoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.applyTheme();
	}
}
