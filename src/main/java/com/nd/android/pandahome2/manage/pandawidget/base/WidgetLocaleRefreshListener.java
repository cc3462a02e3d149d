/*
 * On a tap, re-sorts the local widgets, stores the result as the activity's provider list and
 * posts a WidgetLocaleUpdateRunnable to show it on the handler's thread.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.view.View;

import java.util.List;

class WidgetLocaleRefreshListener implements View.OnClickListener {

	final WidgetLocaleActivity activity;
	
	WidgetLocaleRefreshListener(WidgetLocaleActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onClick(View view) {

		List widgetList = activity.getSortedWidgets();

		activity.providerList = widgetList;

		activity.handler.post(new WidgetLocaleUpdateRunnable(this, widgetList));

	}
	
}
