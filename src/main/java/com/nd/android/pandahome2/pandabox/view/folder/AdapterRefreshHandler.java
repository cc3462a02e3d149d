/*
 * Posts refreshes onto the thread whose looper created this handler; every message, whatever its
 * what value, triggers notifyDataSetChanged.
 */
package com.nd.android.pandahome2.pandabox.view.folder;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
	final AppSelectionAdapter adapter;
	
	AdapterRefreshHandler(AppSelectionAdapter adapter) {
		this.adapter = adapter;
	}
    
	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
