/*
 * Keeps quick-shortcut slots in one private preferences file, each slot number holding four
 * strings: package, class, serialized intent and item type. saveShortcut and loadShortcut write
 * and read a single slot. The setup methods fill fixed slot ranges with default shortcuts for
 * components found by keyword lookup. Each setup method has its own first-up flag and runs its
 * filling at most once, because it clears that flag after the check whether or not anything was
 * written.
 */
package com.nd.android.launcher.stylehandleview.quickshortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.PandaAppUtils;

public class QuickShortcutStore
{
	/**
	 * Created on the first getInstance call and then reused, so every caller shares the one
	 * preferences handle.
	 */
	private static QuickShortcutStore instance;
	
	private SharedPreferences prefs;
	
	private QuickShortcutStore()
	{
		// Every key read or written by this class lives in this one file.
		prefs = PandaAppUtils.getAppContext().getSharedPreferences("quick_shortcut", Context.MODE_PRIVATE);
	}
	
	public static QuickShortcutStore getInstance() {
		if (instance == null) {
			instance = new QuickShortcutStore();
		}
		return instance;
	}
	
	/**
	 * The index is spliced into each key, so index 3 writes pref_key_launcher_app3_package,
	 * _class, _uri and _item_type. Each value goes through its own editor and its own synchronous
	 * commit.
	 */
	public void saveShortcut(int index, String pkg, String cls, String uri, int itemType)
	{
		prefs.edit().putString("pref_key_launcher_app" + index + "_package", pkg).commit();
		prefs.edit().putString("pref_key_launcher_app" + index + "_class", cls).commit();
		prefs.edit().putString("pref_key_launcher_app" + index + "_uri", uri).commit();
		// The item type is stored as its decimal text, so 1 becomes "1".
		prefs.edit().putString("pref_key_launcher_app" + index + "_item_type", new StringBuilder().append(itemType).toString()).commit();
	}
	
	/**
	 * Returns package, class, uri and item type in that order, all as strings. A slot never saved
	 * gives three empty strings and "0", the same as a slot saved with exactly those values.
	 */
	public String[] loadShortcut(int index)
    {
        String[] appInfo = new String[] { "", "", "", "0" };
        appInfo[0] = prefs.getString("pref_key_launcher_app" + index + "_package", "");
        appInfo[1] = prefs.getString("pref_key_launcher_app" + index + "_class", "");
        appInfo[2] = prefs.getString("pref_key_launcher_app" + index +"_uri", "");
        appInfo[3] = prefs.getString("pref_key_launcher_app" + index +"_item_type", "0");
        return appInfo;
    }
	
	/**
	 * Fills slot 2 with a browser shortcut that opens a fixed web address. It does so only while
	 * the flag is still true and slot 2 has no package key.
	 */
	public void setupBrowserShortcut()
	{
		boolean bNexusOneFirstUp = prefs.getBoolean("nexue_one_first_up", true);
		// The null default tells a missing key apart from one saved as an empty string; an empty
		// string still counts as present and blocks the filling.
		String browserPkg = prefs.getString("pref_key_launcher_app2_package", null);
		if ((bNexusOneFirstUp) && (browserPkg == null))
		{
			String[] componentNames = LauncherApplication.findComponentByKeyword("com.android.browser.BrowserActivity");
			// The lookup result is read with the package at [0] and the class at [1]; null leaves
			// the slot unwritten.
			if (componentNames != null)
			{
				// toUri(0) turns the intent into the string stored as the slot's uri, which
				// loadShortcut later returns at [2].
				Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
				prefs.edit().putString("pref_key_launcher_app2_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app2_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app2_uri", browser.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app2_item_type", "0").commit();
			}
		}
		// Cleared even when no browser was found, so later calls never try again.
		prefs.edit().putBoolean("nexue_one_first_up", false).commit();
	}
	
	/**
	 * Fills slots 3 to 6 with dialer, contacts list, messaging and browser shortcuts, but only if
	 * the flag is true and all four package keys are absent. Each component is looked up on its
	 * own, so if one lookup returns null, only that slot stays empty.
	 */
	public void setupLauncherProShortcuts()
	{
		boolean bLauncherProFirstUp = prefs.getBoolean("launcher_pro_first_up", true);
		String pkg1 = prefs.getString("pref_key_launcher_app3_package", null);
		String pkg2 = prefs.getString("pref_key_launcher_app4_package", null);
		String pkg3 = prefs.getString("pref_key_launcher_app5_package", null);
		String pkg4 = prefs.getString("pref_key_launcher_app6_package", null);
		if ((bLauncherProFirstUp) && (pkg1 == null) && (pkg2 == null) && (pkg3 == null) && (pkg4 == null))
		{
			String[] componentNames = LauncherApplication.findComponentByKeyword("com.android.contacts.DialtactsActivity"); 
			if (componentNames != null)
			{
				Intent dialIntent = new Intent("android.intent.action.DIAL");
				prefs.edit().putString("pref_key_launcher_app3_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app3_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app3_uri", dialIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app3_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.contacts.DialtactsContactsEntryActivity");
			if (componentNames != null)
			{
				Intent contactsIntent = new Intent("android.intent.action.VIEW");
				// The contacts intent carries a MIME type and no data, while the messaging intent
				// below carries data and no type.
				contactsIntent.setType("vnd.android.cursor.dir/contact");
				prefs.edit().putString("pref_key_launcher_app4_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app4_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app4_uri", contactsIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app4_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.mms.ui.Conversationlist");
			if (componentNames != null)
			{
				Intent mmsIntent = new Intent("android.intent.action.MAIN");
				mmsIntent.setData(Uri.parse("content://mms-sms/"));
				prefs.edit().putString("pref_key_launcher_app5_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app5_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app5_uri", mmsIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app5_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.browser.BrowserActivity");
			if (componentNames != null)
			{
				Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
				prefs.edit().putString("pref_key_launcher_app6_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app6_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app6_uri", browser.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app6_item_type", "0").commit();
			}
		}
		// Set false after the first call no matter what was found, so the filling never repeats
		// even if every lookup failed.
		prefs.edit().putBoolean("launcher_pro_first_up", false).commit();
	}
	
	/**
	 * Fills slots 20 to 23 the same way: dialer, messaging and browser from lookups, then a fixed
	 * entry in slot 23.
	 */
	public void setupPandaHomeShortcuts()
	{
		boolean bFirstUp = prefs.getBoolean("pandahome_first_up", true);
		String pkg1 = prefs.getString("pref_key_launcher_app20_package", null);
		String pkg2 = prefs.getString("pref_key_launcher_app21_package", null);
		String pkg3 = prefs.getString("pref_key_launcher_app22_package", null);
		String pkg4 = prefs.getString("pref_key_launcher_app23_package", null);
		if ((bFirstUp) && (pkg1 == null) && (pkg2 == null) && (pkg3 == null) && (pkg4 == null))
		{
			String[] componentNames = LauncherApplication.findComponentByKeyword("com.android.contacts.DialtactsActivity"); 
			if (componentNames != null)
			{
				Intent dialIntent = new Intent("android.intent.action.DIAL");
				prefs.edit().putString("pref_key_launcher_app20_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app20_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app20_uri", dialIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app20_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.mms.ui.Conversationlist");
			if (componentNames != null)
			{
				Intent mmsIntent = new Intent("android.intent.action.MAIN");
				mmsIntent.setData(Uri.parse("content://mms-sms/"));
				prefs.edit().putString("pref_key_launcher_app21_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app21_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app21_uri", mmsIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app21_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.browser.BrowserActivity");
			if (componentNames != null)
			{
				Intent browser = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
				prefs.edit().putString("pref_key_launcher_app22_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app22_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app22_uri", browser.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app22_item_type", "0").commit();
			}
			// Slot 23 is written without any lookup, so it is filled whenever the guard passes. It
			// is the only default slot with item type "1", and its uri names an explicit component
			// instead of an action.
			prefs.edit().putString("pref_key_launcher_app23_package", "com.nd.android.pandahomepro").commit();
			prefs.edit().putString("pref_key_launcher_app23_class", "com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity").commit();
			prefs.edit().putString("pref_key_launcher_app23_uri", "#Intent;component=com.nd.android.pandahomepro/com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;end").commit();
			prefs.edit().putString("pref_key_launcher_app23_item_type", "1").commit();
		}
		prefs.edit().putBoolean("pandahome_first_up", false).commit();
	}
	
	/**
	 * Fills slots 7 to 9 with dialer, contacts and messaging shortcuts under its own flag; only
	 * these three package keys are checked.
	 */
	public void setupSamsungShortcuts()
	{
		boolean bSamsingFirstUp = prefs.getBoolean("samsung_first_up", true);
		String pkg1 = prefs.getString("pref_key_launcher_app7_package", null);
		String pkg2 = prefs.getString("pref_key_launcher_app8_package", null);
		String pkg3 = prefs.getString("pref_key_launcher_app9_package", null);
		if ((bSamsingFirstUp) && (pkg1 == null) && (pkg2 == null) && (pkg3 == null))
		{
			String[] componentNames = LauncherApplication.findComponentByKeyword("com.android.contacts.DialtactsActivity"); 
			if (componentNames != null)
			{
				Intent dialIntent = new Intent("android.intent.action.DIAL");
				prefs.edit().putString("pref_key_launcher_app7_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app7_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app7_uri", dialIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app7_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.contacts.DialtactsContactsEntryActivity");
			if (componentNames != null)
			{
				Intent contactsIntent = new Intent("android.intent.action.VIEW");
				contactsIntent.setType("vnd.android.cursor.dir/contact");
				prefs.edit().putString("pref_key_launcher_app8_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app8_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app8_uri", contactsIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app8_item_type", "0").commit();
			}
			componentNames = LauncherApplication.findComponentByKeyword("com.android.mms.ui.Conversationlist");
			if (componentNames != null)
			{
				Intent mmsIntent = new Intent("android.intent.action.MAIN");
				mmsIntent.setData(Uri.parse("content://mms-sms/"));
				prefs.edit().putString("pref_key_launcher_app9_package", componentNames[0]).commit();
				prefs.edit().putString("pref_key_launcher_app9_class", componentNames[1]).commit();
				prefs.edit().putString("pref_key_launcher_app9_uri", mmsIntent.toUri(0)).commit();
				prefs.edit().putString("pref_key_launcher_app9_item_type", "0").commit();
			}
		}
		prefs.edit().putBoolean("samsung_first_up", false).commit();
	}
}
