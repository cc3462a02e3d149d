package com.nd.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state, and the settings of the background theme-upgrade check (prefs "config").
 */
public class NetworkUtil {

	private static final String PREFS = "config";

	private static final String KEY_AUTO_UPGRADE = "auto_upgrade";

	private static final String KEY_UPGRADE_INTERVAL = "upgrade_interval";

	/**
	 * True when a network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void setAutoUpgrade(Context context, boolean on) {
		prefs(context).edit().putBoolean(KEY_AUTO_UPGRADE, on).commit();
	}

	public static void setUpgradeInterval(Context context, String option) {
		prefs(context).edit().putString(KEY_UPGRADE_INTERVAL, option).commit();
	}

	/**
	 * The chosen interval option "1" to "4" while the automatic check is on, else "0".
	 */
	public static String getUpgradeIntervalOption(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.getBoolean(KEY_AUTO_UPGRADE, false))
			return "0";
		return sp.getString(KEY_UPGRADE_INTERVAL, "0");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
