/*
 * Keeps the clock widget chooser's list of installed widgets current as packages come and go. An
 * added package whose data string contains the chooser's widget package triggers a rebuild of
 * widgetList and a view refresh. Any removed package rebuilds the list without refreshing the
 * views. Both cases do nothing while widgetList is null.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;

class PackageChangeReceiver extends BroadcastReceiver {
	final ClockWidgetsChoose chooser;

	PackageChangeReceiver(ClockWidgetsChoose _chooser) {
		super();
		chooser = _chooser;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			if (intent.getDataString().contains(chooser.widgetPackage)) {
				Log.v("action", "contains");
				if (chooser.widgetList != null) {
					chooser.widgetList.clear();
					/**
					 * 找到新安装的进行刷新
					 */
					chooser.widgetList = WidgetUtil.getActivitiesForAction(chooser,
							"com.nd.android.pandahome.widget.clock.category");
					chooser.refreshViews();
				}
			}
		} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent
				.getAction())) {
			Log.v("action", "Remove");
			if (chooser.widgetList != null) {
				chooser.widgetList.clear();
				chooser.widgetList = WidgetUtil.getActivitiesForAction(chooser,
						"com.nd.android.pandahome.widget.clock.category");
			}
		}
	}
}
