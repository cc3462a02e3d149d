package com.nd.android.pandahome2.livefolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An app installed or removed changes the latest-installed list, so the folder reloads it a few
 * seconds later through a ReloadTask kept in loadTask3 (closing the folder cancels it).
 */
class LatestInstallPackageReceiver extends BroadcastReceiver {
	final LiveFolderLatestInstall folder;

	LatestInstallPackageReceiver(LiveFolderLatestInstall folder) {
		this.folder = folder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (folder.loadTask3 != null) {
			folder.loadTask3.cancel(true);
		}
		folder.loadTask3 = new ReloadTask(folder);
		folder.loadTask3.execute();
	}
}
