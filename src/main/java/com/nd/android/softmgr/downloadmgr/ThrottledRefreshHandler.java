/*
 * Redraws the in-progress list at most once a second and drops messages that arrive within 1000 ms
 * of the last redraw. Messages at 0, 400 and 1200 ms redraw at 0 and 1200.
 */
package com.nd.android.softmgr.downloadmgr;

import android.os.Handler;
import android.os.Message;

class ThrottledRefreshHandler extends Handler {
	
	final DownloadingActivity activity;
	
	private long lastRefreshTime = 0; 
	
	ThrottledRefreshHandler(DownloadingActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		long currTime = System.currentTimeMillis();
		
		if (currTime - lastRefreshTime > 1000) {
			this.lastRefreshTime = currTime;
			
			if (activity.adapter != null){
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
