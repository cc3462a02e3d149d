/*
 * Runs after a package is installed. It looks up the package's launchable activities and, when
 * there are any, hands them first to removeStaleApps and then to syncResolvedApps before the
 * receiver refreshes.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

class AppInstallRunnable implements Runnable {
	private final Context context;
	private final String packageName;
	final ApplicationsChangeReceiver receiver;

	AppInstallRunnable(ApplicationsChangeReceiver arg1, Context arg2, String arg3) {
		super();
		receiver = arg1;
		context = arg2;
		packageName = arg3;
	}

	@Override
	final public void run() {

		PackageManager packageManager = context.getPackageManager();

		final List packageApps = LauncherModel.getAppsInPackage(
				packageManager, packageName);
		if (!packageApps.isEmpty()) {
			receiver.removeStaleApps(context, packageName, packageApps);			
			receiver.syncResolvedApps(packageApps, context);
		}
		// The refresh runs even when the package has no launchable activity.
		receiver.refreshAfterChange(context);	
	}
}
