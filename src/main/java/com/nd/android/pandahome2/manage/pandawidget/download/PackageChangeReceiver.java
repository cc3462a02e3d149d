/*
 * Keeps the preview screen's widget state in step with package broadcasts for the shown widget.
 * Each branch matches on the current state and on the package name in the intent data. It then
 * moves the state, calls updateButtons and rebroadcasts WIDGET_LIST_REFRESH_ACTION with the
 * position. updateButtons only hides the state buttons, and the right one comes back when this
 * activity's own RefreshReceiver gets that rebroadcast.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

	final WidgetPreviewActivity activity;

	PackageChangeReceiver(WidgetPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Installed (1) becomes downloaded (3) only on PACKAGE_REMOVED, and other actions for an
		// installed package are ignored.
		if (activity.widgetInfo.state == 1
				&& activity.widgetInfo.packageName.equals(intent.getData()
						.getSchemeSpecificPart())) {
			if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
				activity.widgetInfo.state = 3;
				activity.updateButtons();
				Intent refreshIntent = new Intent(
						"WIDGET_LIST_REFRESH_ACTION");
				refreshIntent.putExtra("position", activity.position);
				refreshIntent.putExtra("widget_state",
						activity.widgetInfo.state);
				activity.sendBroadcast(refreshIntent);
			}
		} else if (activity.widgetInfo.state == 4
				&& activity.widgetInfo.packageName.equals(intent.getData()
						.getSchemeSpecificPart())) {
			// Upgradable (4) becomes installed (1) only on PACKAGE_REPLACED.
			if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
				activity.widgetInfo.state = 1;
				activity.updateButtons();
				Intent refreshIntent = new Intent(
						"WIDGET_LIST_REFRESH_ACTION");
				refreshIntent.putExtra("position", activity.position);
				refreshIntent.putExtra("widget_state",
						activity.widgetInfo.state);
				activity.sendBroadcast(refreshIntent);
			}
		} else if (activity.widgetInfo.state == 3
				&& activity.widgetInfo.packageName.equals(intent.getData()
						.getSchemeSpecificPart())) {
			
				// There is no action check here, so any filtered action for a downloaded (3)
				// package, such as PACKAGE_ADDED after the APK is installed, marks it installed
				// (1).
				activity.widgetInfo.state = 1;
				activity.updateButtons();
				Intent refreshIntent = new Intent(
						"WIDGET_LIST_REFRESH_ACTION");
				refreshIntent.putExtra("position", activity.position);
				refreshIntent.putExtra("widget_state",
						activity.widgetInfo.state);
				activity.sendBroadcast(refreshIntent);
		}
	}
}
