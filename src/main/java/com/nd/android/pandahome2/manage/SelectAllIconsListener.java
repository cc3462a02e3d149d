/*
 * Collects the keys of all listed apps not already in hiddenIds into the activity's toHide list,
 * shows the progress dialog, and hands the hiding to a PathLoadThread.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;

class SelectAllIconsListener implements View.OnClickListener {
	final IconHideActivity activity;
	SelectAllIconsListener(IconHideActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		// Cleared first so keys from an earlier run do not carry over.
		activity.toHide.clear();
		IconHideAdapter adapter = (IconHideAdapter)activity.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			String key = StringUtils.getAppKey((AppInfo)adapter.getItem(i));
			if (!activity.hiddenIds.contains(key))
				activity.toHide.add(key);
		}
		
		activity.progressDialog.show();
		// The thread gets the activity's own toHide list, not a copy, so it must not be refilled
		// while the thread runs.
		final ArrayList list = activity.toHide;
		final IconHideAdapter adapter2 = adapter;
		new PathLoadThread(this, list, adapter2).start();
	}
}
