/*
 * Reloads the widget list from page 1 with the current page size when the refresh control is
 * tapped, unless a load is already in flight.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.view.View;

class WidgetBaseRefreshClickListener implements View.OnClickListener {

	final WidgetBaseWebActivity activity;
	
	WidgetBaseRefreshClickListener(WidgetBaseWebActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onClick(View view) {

		if (!activity.loaded) {

			activity.loadPage(activity.serverUrl, 1, activity.pageSize);

		}

	}
	
}
