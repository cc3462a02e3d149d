package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.dao.AppInfoDao;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows app installs, updates and removals: keeps the stored app list in line with the
 * package's launchable activities, marks new installs, and has the home screen drop the icons
 * of a removed package; tells the app's screens of the change (nd.panda.application.change).
 */
public class ApplicationsChangeReceiver extends BroadcastReceiver {

	/**
	 * Set when the app list changed since the model last read it.
	 */
	public static boolean sAppsChanged = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (intent.getData() == null) {
			return;
		}
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName == null || packageName.length() == 0) {
			return;
		}
		// The open widget list (More widgets) and widget skin manager follow the package's change.
		context.sendBroadcast(new Intent("nd.panda.application.change").putExtra("packagename", packageName));
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		Runnable task = null;
		if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			task = new PackageChangeRunnable(this, context, packageName);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// An update sends REMOVED then ADDED with EXTRA_REPLACING; the ADDED one syncs.
			if (!replacing) {
				task = new AppInstallTask(this, context, packageName);
				removePackageItems(packageName);
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (replacing) {
				task = new AppInstallRunnable(this, context, packageName);
			} else {
				task = new PackageLoadRunnable(this, context, packageName);
			}
		}
		if (task != null) {
			new Thread(task).start();
		}
	}

	/**
	 * The home screen drops the removed package's icons, in folders too.
	 */
	private void removePackageItems(String packageName) {
		Context context = PandaResources.getContext();
		if (context instanceof Launcher) {
			((Launcher) context).removePackageItems(packageName);
		}
	}

	/**
	 * Deletes the stored rows of the package whose activity it no longer has.
	 */
	void removeStaleApps(Context context, String packageName, List resolveInfos) {
		List<com.nd.android.pandahome2.model2.AppInfo> stored = AppInfoDao.queryByPackage(context, packageName);
		List<com.nd.android.pandahome2.model2.AppInfo> current = LauncherUtils.loadAppInfos(
				context.getPackageManager(), (List<ResolveInfo>) resolveInfos);
		List<com.nd.android.pandahome2.model2.AppInfo> stale = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		for (com.nd.android.pandahome2.model2.AppInfo appInfo : stored) {
			if (!current.contains(appInfo)) {
				stale.add(appInfo);
			}
		}
		if (!stale.isEmpty()) {
			AppInfoDao.deleteAll(context, stale);
		}
	}

	/**
	 * Stores the activities of the list that have no row yet, and the new labels and update
	 * times of those that have one.
	 */
	void syncResolvedApps(List resolveInfos, Context context) {
		List<com.nd.android.pandahome2.model2.AppInfo> current = LauncherUtils.loadAppInfos(
				context.getPackageManager(), (List<ResolveInfo>) resolveInfos);
		List<com.nd.android.pandahome2.model2.AppInfo> added = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		List<com.nd.android.pandahome2.model2.AppInfo> known = new ArrayList<com.nd.android.pandahome2.model2.AppInfo>();
		for (com.nd.android.pandahome2.model2.AppInfo appInfo : current) {
			if (AppInfoDao.existsComponent(context, appInfo.getPackageName(), appInfo.getClassName())) {
				known.add(appInfo);
			} else {
				appInfo.setUseCount(0);
				appInfo.setOrder(0);
				added.add(appInfo);
			}
		}
		if (!added.isEmpty()) {
			AppInfoDao.insertAll(context, added);
		}
		if (!known.isEmpty()) {
			AppInfoDao.updateLabelsAndTime(context, known);
		}
	}

	/**
	 * The app list changed: the model reads it again and the launcher refreshes its screens.
	 */
	void refreshAfterChange(Context context) {
		sAppsChanged = true;
		LauncherApplication app = (LauncherApplication) context.getApplicationContext();
		app.getLauncherManager().reloadAppsFromDb();
		Context launcherContext = PandaResources.getContext();
		if (launcherContext instanceof Launcher) {
			final Launcher launcher = (Launcher) launcherContext;
			launcher.runOnUiThread(new LauncherRefreshRunnable(launcher));
		}
	}

	/**
	 * Shows (visible) or clears the new-install badge of the drawer's tray button.
	 */
	void refreshShortcutButton(boolean visible) {
		Context context = PandaResources.getContext();
		if (!(context instanceof Launcher)) {
			return;
		}
		Launcher launcher = (Launcher) context;
		View button = launcher.findViewById(R.id.q_shortcut_16);
		if (launcher.drawer != null && button instanceof LauncherActionButton) {
			launcher.runOnUiThread(new ActionButtonRefresher(this, launcher.drawer, visible,
					(LauncherActionButton) button));
		}
	}
}
