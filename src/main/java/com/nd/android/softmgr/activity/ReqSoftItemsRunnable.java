/*
 * Loads icons for a list of items one at a time on the calling thread and asks the UI to refresh
 * as they arrive.
 */
package com.nd.android.softmgr.activity;

import java.util.List;

class ReqSoftItemsRunnable implements Runnable {
	private final List items;
	final SoftMgrReqSoftActivity activity;
	
	ReqSoftItemsRunnable(final SoftMgrReqSoftActivity activity,final List items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < items.size(); i++) {
			SoftItem item = (SoftItem) items.get(i);
			activity.loadItemIcon(item);
			// refresh the list every five icons and after the last one
			if (i % 5 == 0 || i == items.size() - 1) {
				// With 12 items, refreshes follow indexes 0, 5, 10 and 11.
				activity.postMessage(10000);
			}
		}
	}
}
