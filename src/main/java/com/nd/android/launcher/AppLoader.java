/*
 * Runs on a background thread to fill the launcher's app model and warm the icon cache. Both
 * LauncherApplication flags are cleared at the start and set again at the end. If the model has no
 * apps and preload is enabled, the apps are first read from the database. When the icon cache is
 * empty and the app list is too, the launcher activities are queried from the package manager.
 * Each one is built into an AppInfo, registered and given a cached icon, and then the whole list
 * is saved. When the cache is empty but the list is not, only the icons are cached. A cancel
 * returns early, which skips the cleanup and the final flag updates.
 */
package com.nd.android.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.dao.AppInfoDao;
import com.nd.android.pandahome2.model2.AppInfo;

import java.util.List;
import java.util.Map;

class AppLoader implements Runnable {

	private Context context;

	public AppLoader(Launcher launcher, Context context) {
		this.launcher = launcher;
		this.context = context;
	}

	final Launcher launcher;

	@Override
	public void run() {
		LauncherApplication.setDataFlag(false);
		LauncherApplication.setAdaptationReady(false);
		// The lowest thread priority keeps this long scan from competing with other threads.
		Process.setThreadPriority(Process
				.THREAD_PRIORITY_LOWEST);
		// 读取持久化的数据
		if (!launcher.model.hasApps()
				&& LauncherUtils.isPreloadEnabled(context)) {
			launcher.model.reloadAppsFromDb();
			// The data flag goes up as soon as the database apps are in the model, before any icon
			// work.
			LauncherApplication.setDataFlag(true);
		}
		List<AppInfo> infos = launcher.model
				.getAllApps(context);
		IconCache cache = LauncherUtils.getDataManager(context);
		// All icon and scan work happens only when the cache has no entries; a filled cache goes
		// straight to cleanup.
		if (!cache.hasEntries()) {
			if (infos.isEmpty()) {
				Map appCatalog = LauncherUtils
						.loadAppCatalog(context);
				// The catalog and the resolve list are kept on the launcher only while the scan
				// runs, and they are cleared and nulled after it.
				launcher.appCatalog = appCatalog;
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				PackageManager pm = context.getPackageManager();
				List<ResolveInfo> resolveInfos = pm
						.queryIntentActivities(mainIntent, 0);
				launcher.resolveInfoList = resolveInfos;
				int size = resolveInfos.size();
				for (int i = 0; i < size; i++) {
					// Cancellation is checked per item. On cancel the partly built list is cleared
					// and the method returns, so nothing is saved and neither flag is set back to
					// true.
					if (launcher.cancelChecker.isCancelled()) {
						infos.clear();
						return;
					}
					if (resolveInfos.isEmpty()) {
						return;
					}
					ResolveInfo resolveInfo = resolveInfos
							.get(i);
					if (null == resolveInfo) {
						continue;
					}
					// A null AppInfo is skipped: it is neither registered, listed, icon-cached nor
					// saved.
					AppInfo info = Launcher.buildAppInfo(
							resolveInfo, pm, appCatalog);
					if (null != info) {
						launcher.model.registerApp(info);
						infos.add(info);
						ComponentName component = new ComponentName(info
								.getPackageName(), info
								.getClassName());
						cache.getIcon(component, resolveInfo);
					}
				}
				// This point is reached only when the loop finishes. Every built info is inserted,
				// and then the all-apps-persisted setting is marked true.
				AppInfoDao.insertAll(context, infos);
				PandaSettings.getInstance().setAllAppPersist(true);
			} else {
				for (AppInfo info : infos) {
					if (!launcher.cancelChecker.isCancelled()) {
						cache.getIconForIntent(info.getLaunchIntent());
					} else {
						return;
					}
				}
			}
		}

		// The references are released even when they were set by an earlier run.
		if (launcher.resolveInfoList != null) {
			launcher.resolveInfoList.clear();
			launcher.resolveInfoList = null;
		}

		if (launcher.appCatalog != null) {
			launcher.appCatalog.clear();
			launcher.appCatalog = null;
		}

		LauncherApplication.setDataFlag(true);
		LauncherApplication.setAdaptationReady(true);
	}
}
