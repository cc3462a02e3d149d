package com.nd.android.pandahome2.appencrypt.activity;

import com.nd.android.pandahome2.appencrypt.LockedAppInfo;
import com.nd.android.pandahome2.appencrypt.PasswordDatabase;

import java.util.ArrayList;
import java.util.List;

final class SaveSelectedAppsRunnable implements Runnable {

	final AppEncryptAppListActivity activity;

	SaveSelectedAppsRunnable(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only apps marked locked in the whole list, not just those a search shows, are passed to saveLockedApps.
		final List<LockedAppInfo> selectedApps = new ArrayList<LockedAppInfo>();
		for (LockedAppInfo app : activity.selectedApps) {
			if (app.isLocked())
				selectedApps.add(app);
		}
		PasswordDatabase.getInstance(activity.context).saveLockedApps(selectedApps);
	}
};
