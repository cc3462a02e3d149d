/*
 * Singleton holding the quick_lookup integer from the config preferences, loaded once on the first
 * getInstance with a default of 2. The value and the preferences live in static fields; the setter
 * updates memory and commits.
 */
package com.nd.android.pandahome2.model;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickLookupConfig {
	private static QuickLookupConfig instance = null;
	private static Object lock = new Object();
	
	public static QuickLookupConfig getInstance(Context context) {
		synchronized (lock) {
			if (null == instance) {
				instance = new QuickLookupConfig();
				instance.loadPrefs(context);
			}
			return instance;
		}
	}
	
	private static int quickLookup = 0;
	private static SharedPreferences prefs = null;	
	
	private void loadPrefs(Context context) {
		prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		
		quickLookup = prefs.getInt("quick_lookup", 2);
	}
	
	public int getQuickLookup() {
		return quickLookup;
	}
	
	/**
	 * prefs is always loaded here, since the only constructor is private and getInstance loads
	 * prefs before returning.
	 */
	public void setQuickLookup(int quickLookup) {
		this.quickLookup = quickLookup;
		
		SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("quick_lookup", this.quickLookup);	      
	    editor.commit();
	}
	
	private QuickLookupConfig () {	    
	}
}
