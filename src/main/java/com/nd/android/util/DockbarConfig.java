/*
 * Dockbar helpers: a one-shot first-load flag kept in the private "config" preferences, and a
 * download link chosen from device and settings state.
 */
package com.nd.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.PandaSettings;

import java.io.File;

public class DockbarConfig {
	
	public static boolean firstLoad = false;
	
	// Returns true only on the first call, then clears the stored flag
	public static boolean consumeFirstLoadFlag(Context context) {
    	SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    	// A missing key defaults to true, so the first call on a fresh install reports a first
    	// load.
    	boolean flag = preferences.getBoolean("first_load_default_dockbarapp", true);
    	
    	if (flag) {
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putBoolean("first_load_default_dockbarapp", false);
    		// commit writes synchronously, so a later call already reads false.
    		editor.commit();
    	}
    	
    	return flag;
    }
	
	 
	/**
	 * Checks conditions in order, and the first one that holds decides. Only when the marker file
	 * is absent, the locale is not Chinese, the theme-app setting is off and neither package is
	 * installed does it set theme-app to true and return the market link. Every other branch
	 * returns null.
	 */
	public static String getDownloadUrl(Context context)
	{
		PandaSettings settings = PandaSettings.getInstance();
		boolean bIsThemeApp = settings.isThemeApp();
		
				
		String res = null;
		
		
		if (new File("/sdcard/honeycomblock").exists())
		{
		}
		else if (AppUtil.isChineseLocale())
		{
		}
		else if (bIsThemeApp)
		{
		}
		else if (StringUtils.isPackageInstalled(context, "com.nd.android.pandahome2"))
		{
		}
		else if (StringUtils.isPackageInstalled(context, "com.nd.android.smarthome"))
		{
		}
		else
		{
			settings.setThemeApp(true);
			res = "market://details?id=com.hive.android.locker";
		}

		
		
		return res;
	 
	}
}
