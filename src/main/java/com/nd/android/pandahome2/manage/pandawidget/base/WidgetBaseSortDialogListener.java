/*
 * Maps a dialog choice to a page size and reloads from page 1: index 0 gives 7 items, 1 gives 11
 * and 2 gives 20, while any other index changes nothing.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.content.DialogInterface;

class WidgetBaseSortDialogListener implements DialogInterface.OnClickListener {

	final WidgetBaseWebActivity activity;
	
	WidgetBaseSortDialogListener(WidgetBaseWebActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {

		case 0:

			activity.pageSize = 7;

			activity.loadPage(activity.serverUrl, 1, activity.pageSize);

			break;

		case 1:

			activity.pageSize = 11;

			activity.loadPage(activity.serverUrl, 1, activity.pageSize);

			break;

		case 2:

			activity.pageSize = 20;

			activity.loadPage(activity.serverUrl, 1, activity.pageSize);

			break;

		}
		
	}
	
}
