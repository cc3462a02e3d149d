/*
 * Static helpers for the update check: building the query URL, reading an installed version name,
 * deciding when an automatic background check runs and comparing dotted version strings.
 * autoCheckVersion starts a silent CheckVersionTask, which in turn uses buildCheckUrl and
 * isNewerVersion.
 */
package com.nd.android.pandahome2.versionupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.android.util.payment.space.UrlDocumentLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateHelper {
	
	public static String baseUrl = "http://update.example/";

	
	/**
	 * Built once when the class loads, so later changes to baseUrl do not alter it.
	 */
	public final static String indexUrl = baseUrl + "index.ashx";
	/**
	 * Returns "" when the package lookup throws.
	 */
	public static String getVersionName(Context context,String packageName){
		
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			version = pi.versionName;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version; 
	}
	
	public static String buildCheckUrl(String version, String softId){
		
		StringBuffer buf = new StringBuffer(indexUrl);
		UrlDocumentLoader.appendQueryParams(buf, "mt", "4");
		UrlDocumentLoader.appendQueryParams(buf, "qt", "1502");
		UrlDocumentLoader.appendQueryParams(buf, "fwversion", "ALL");
		UrlDocumentLoader.appendQueryParams(buf, "version", version);
		UrlDocumentLoader.appendQueryParams(buf, "softid", softId);
		UrlDocumentLoader.appendQueryParams(buf, "branch", "pandahome2");
		return buf.toString();
	}
	
	/**
	 * Splits on every separator, keeping empty pieces between separators but dropping a trailing
	 * one: "1..2." gives ["1", "", "2"]. An empty piece later fails Integer.parseInt, which makes
	 * the comparison return false.
	 */
	private static List splitString(String input, char split){
		List<String> ret = new ArrayList<String>();
		char[] vs = input.toCharArray();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < vs.length; i++) {
			if (split == vs[i]){
				ret.add(buf.toString());
				buf = new StringBuffer();
			}else{
				buf.append(vs[i]);
			}
		}
		if (buf.length() > 0){
			ret.add(buf.toString());
		}
		return ret;
	}
	
	public static void autoCheckVersion(Context context){
        SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // 0 means no install time is stored, and then the check runs at once; otherwise it runs
        // only after more than 15 whole days. In both cases key_auto_check_version, true by
        // default, must allow it.
        long installTime = settings.getLong("home_first_install_time", 0);
        if (installTime == 0){
        	if (settings.getBoolean("key_auto_check_version", true))
        		new CheckVersionTask(context,false).execute();
        }else{
        	// Integer division counts whole days: 15 days 23 hours gives 15, so there is no check,
        	// while 16 days gives 16.
        	long days = (new Date().getTime() - installTime)/(1000 * 60 * 60 * 24);
            if (days  > 15) {
            	if (settings.getBoolean("key_auto_check_version", true))
            		 new CheckVersionTask(context,false).execute();
            }
        	
        }
		
	}
	
	/**
	 * Compares dotted numeric versions after dropping one leading v or V. Example: new "v2.10" and
	 * old "2.9" split into [2,10] and [2,9]; 10 > 9, so the result is true. When the leading parts
	 * are equal, a longer new version is newer ("2.1.1" over "2.1") and a longer old version is
	 * not. Null, blank or non-numeric parts give false.
	 */
	public static boolean isNewerVersion(String newVersion, String oldVersion){
		
		if (oldVersion == null || newVersion == null)
			return false;
		if (oldVersion.toLowerCase().startsWith("v")){
			oldVersion = oldVersion.substring(1, oldVersion.length());
		}
		if (newVersion.toLowerCase().startsWith("v")){
			newVersion = newVersion.substring(1, newVersion.length());
		}
		if (oldVersion == null || newVersion == null 
				|| oldVersion.trim().length() == 0 
				|| newVersion.trim().length() == 0)
			return false;
		try {
			List<String> oldElements = splitString(oldVersion.trim(), '.');
			List<String> newElements = splitString(newVersion.trim(), '.');
			for (int i = 0; i < oldElements.size(); i++) {
				if (i > newElements.size() - 1)
					return false;
				int e1 = Integer.parseInt(oldElements.get(i).trim());
				int e2 = Integer.parseInt(newElements.get(i).trim());
				if (e1 < e2){
					return true;
				}
				else if (e1 > e2){
					return false;
				}
			}
			if (oldElements.size() < newElements.size()){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
		
}
