/*
 * Install-time feature settings. The three support checks return true for any context, and
 * initFirstInstallFlags acts only while enabled is set.
 */
package com.nd.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class InstallConfig {

	private static boolean enabled = false;
	
	public static void initFirstInstallFlags(Context context) {

		if(enabled) {
			
			SharedPreferences sp = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
			// A stored time of 0 means first run. In that case the current time and three
			// channel_hide flags set to true are written once to the private "config" preferences.
			if (sp.getLong("home_first_install_time", 0) == 0) {
				sp.edit().putLong("home_first_install_time", new Date().getTime()).commit();
				
				sp.edit().putBoolean("channel_hide_charge_theme", true).commit();
				sp.edit().putBoolean("channel_hide_software_manager", true).commit();
				sp.edit().putBoolean("channel_hide_today_hot", true).commit();
			}
		}
	}

	public static boolean isThemeSupported(Context context) {
		return true;
	}

	public static boolean isSoftwareManagerSupported(Context context) {
		return true;
	}

	public static boolean isTodayHotSupported(Context context) {
		return true;
	}
}
