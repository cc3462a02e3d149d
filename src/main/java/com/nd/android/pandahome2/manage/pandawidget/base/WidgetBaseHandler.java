/*
 * Handles UI-thread messages from the widget page loaders: code 257 ends a load, and code 258 only
 * redraws the list, for example after an icon lands in the cache.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WidgetBaseHandler extends Handler {

	final WidgetBaseWebActivity activity;
	
	WidgetBaseHandler(WidgetBaseWebActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 257:

			if (activity.listView.getAdapter() == null) {

				activity.listView.setAdapter(activity.adapter);

			} else {

				activity.adapter.notifyDataSetChanged();

			}

			activity.waitLayout.setVisibility(View.GONE);
			activity.waitLayout2.setVisibility(View.GONE);

			// Clearing loaded lets the refresh button and last-row scrolling start another page
			// load.
			activity.loaded = false;

			// falls through to refresh the list
		case 258:

			if (null != activity.adapter) {
			
				activity.adapter.notifyDataSetChanged();
				
			}
			
			break;

		}

	}
	
}
