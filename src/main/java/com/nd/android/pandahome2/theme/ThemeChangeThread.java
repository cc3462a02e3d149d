package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Brings the Theme table in line with the installed theme apks that are read in place (types 2, 3
 * and 4): each type is listed on its own LoadTypeNThread, apks not yet in the table are added
 * from their resources, rows of apks that are gone are removed, then nd.panda.theme.list is sent.
 */
public class ThemeChangeThread extends Thread {

	/**
	 * The intent action a theme apk of each type answers: 2 this app's own apk themes, 3 aHome
	 * themes, 4 OpenHome themes.
	 */
	static final String[] THEME_ACTIONS = { null, null, "com.nd.android.pandahome.theme",
			"mobi.bbase.ahome.THEME", "com.betterandroid.launcher2.theme" };

	private static boolean running = false;

	private final Context context;

	public ThemeChangeThread() {
		context = PandaAppUtils.getAppContext();
	}

	/**
	 * Adds the package names of the installed apks of the theme type to the list.
	 */
	void loadItems(List list, int type) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(THEME_ACTIONS[type]), 0);
		if (apps == null) {
			return;
		}
		for (ResolveInfo info : apps) {
			String pkg = info.activityInfo.packageName;
			if (!StringUtils.isEmpty(pkg) && !list.contains(pkg)) {
				list.add(pkg);
			}
		}
	}

	@Override
	public void run() {
		synchronized (ThemeChangeThread.class) {
			if (running) {
				return;
			}
			running = true;
		}
		try {
			List list2 = new ArrayList();
			List list3 = new ArrayList();
			List list4 = new ArrayList();
			Thread[] loaders = { new LoadType2Thread(this, list2), new LoadType3Thread(this, list3),
					new LoadType4Thread(this, list4) };
			for (Thread loader : loaders) {
				loader.start();
			}
			for (Thread loader : loaders) {
				try {
					loader.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			HashMap installed = new HashMap();
			putAll(installed, list4, 4);
			putAll(installed, list3, 3);
			putAll(installed, list2, 2);

			boolean changed = false;
			HashMap stored = new HashMap();
			DatabaseManager dbManager = new DatabaseManager(context);
			Cursor cur = dbManager.query("select ID, type from Theme where type in (2, 3, 4)");
			if (cur != null) {
				for (boolean has = cur.moveToFirst(); has; has = cur.moveToNext()) {
					stored.put(cur.getString(0), Integer.valueOf(cur.getInt(1)));
				}
				cur.close();
			}
			dbManager.close();

			for (Object id : stored.keySet()) {
				if (!installed.containsKey(id)) {
					ThemeManager.getInstance().removeTheme((String) id);
					changed = true;
				}
			}
			for (Object id : installed.keySet()) {
				if (!stored.containsKey(id) && addApkTheme((String) id, ((Integer) installed.get(id)).intValue())) {
					changed = true;
				}
			}
			if (changed) {
				context.sendBroadcast(new Intent("nd.panda.theme.list"));
			}
		} finally {
			synchronized (ThemeChangeThread.class) {
				running = false;
			}
		}
	}

	private static void putAll(HashMap map, List packages, int type) {
		for (Object pkg : packages) {
			map.put(pkg, Integer.valueOf(type));
		}
	}

	/**
	 * Saves a Theme row for the apk, named and coloured from the apk's own theme strings.
	 */
	private boolean addApkTheme(String packageName, int type) {
		try {
			ThemeResources res = new ThemeResources(packageName, type);
			HashMap info = res.getThemeInfo();
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			String label = String.valueOf(packageInfo.applicationInfo.loadLabel(pm));

			ThemeConfig config = new ThemeConfig(context);
			config.setThemeId(packageName);
			config.setIdFlag(packageName);
			config.setType(type);
			config.setVersionCode(packageInfo.versionCode);
			config.setVersion(packageInfo.versionName == null ? "" : packageInfo.versionName);
			config.setName(label);
			config.setEnName(label);
			if (info != null) {
				if (info.get("theme_name") != null) {
					config.setName((String) info.get("theme_name"));
				}
				if (info.get("theme_desc") != null) {
					config.setDesc((String) info.get("theme_desc"));
				}
				if (info.get("theme_version") != null) {
					config.setVersion((String) info.get("theme_version"));
				}
				if (info.get("text_color") != null) {
					config.setTextColor((String) info.get("text_color"));
				}
				if (info.get("text_back_color") != null) {
					config.setTextBackColor((String) info.get("text_back_color"));
				}
				if (info.get("drawer_text_color") != null) {
					config.setPTextColor((String) info.get("drawer_text_color"));
				}
			}
			int result = config.saveNew();
			PandaLog.info("ThemeChangeThread", "apk theme:" + packageName + "," + result);
			return result == 1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
