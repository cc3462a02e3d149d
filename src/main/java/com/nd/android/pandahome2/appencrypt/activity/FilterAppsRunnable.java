/*
 * Rebuilds the shown list from the full list, keeping apps whose label contains the keyword as a
 * case-sensitive substring, then asks the handler to refresh. An empty keyword keeps every app,
 * because indexOf("") returns 0.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;

import java.util.ArrayList;
import java.util.List;

final class FilterAppsRunnable implements Runnable {

	final AppEncryptAppListActivity activity;
	private final String keyword;

	FilterAppsRunnable(AppEncryptAppListActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		final List<LockedAppInfo> filteredApps = new ArrayList<LockedAppInfo>();
		for (LockedAppInfo app : activity.selectedApps) {
			if (app.getLabel().indexOf(keyword) != -1) {
				filteredApps.add(app);
			}
		}
		// apps, the rows shown, is replaced in place; the whole list stays in selectedApps.
		activity.apps.clear();
		activity.apps.addAll(filteredApps);
		activity.handler.sendEmptyMessage(10000);
	}
};
