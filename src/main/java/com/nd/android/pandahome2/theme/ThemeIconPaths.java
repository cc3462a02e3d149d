/*
 * Resolves per-theme icon and wallpaper files under /sdcard/PandaHome2/Themes/<themeId>. Each icon
 * lookup prefers a file in the theme's Bundles folder, falls back to one in its Icons folder, and
 * returns null when neither exists, so callers can tell a missing icon from a found one. The three
 * public arrays hold 11 entries each, so any index from 0 to 10 is valid in all of them.
 */
package com.nd.android.pandahome2.theme;

import java.io.File;

public class ThemeIconPaths {

	public static String[] appleAppPackages = { "com.apple.Maps", "com.apple.mobilemail", "com.apple.MobileSMS",
			"com.apple.calculator", "com.apple.mobilephone", "com.apple.MobileAddressBook", "com.apple.mobiletimer",
			"com.apple.Preferences", "com.apple.mobilesafari", "com.apple.MobileStore", "com.apple.AppStore", };
	public static String[] appleAppIconNames = { "Maps.png", "Mail.png", "Text.png", "Calculator.png",
			"Phone.png", "Contacts.png", "Clock.png", "Settings.png", "Safari.png", "iTunes.png", "App Store.png", };
	/**
	 * Each entry is a package and an activity class joined by '|', with the class part in lower
	 * case; the contacts package appears twice, with two different activities.
	 */
	public static String[] androidAppComponents = {
			"com.google.android.apps.maps|com.google.android.maps.mapsactivity",
			"com.android.email|com.android.email.activity.welcome",
			"com.android.mms|com.android.mms.ui.conversationlist",
			"com.android.calculator2|com.android.calculator2.calculator",
			"com.android.contacts|com.android.contacts.dialtactsactivity",
			"com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
			"com.android.alarmclock|com.android.alarmclock.alarmclock",
			"com.android.settings|com.android.settings.settings",
			"com.android.browser|com.android.browser.browseractivity",
			"com.android.music|com.android.music.musicbrowseractivity",
			"com.android.vending|com.android.vending.assetbrowseractivity", };

	public static String photosIconPath = "com.apple.mobileslideshow/icon-Photos_2x.png";
	public static String cameraIconPath = "com.apple.mobileslideshow/icon-Camera_2x.png";
	public static String photosIconName = "Photos.png";
	public static String calendarIconName = "Calendar.png";
	public static String galleryPickerComponent = "com.android.camera|com.android.camera.gallerypicker";
	public static String cameraComponent = "com.android.camera|com.android.camera.camera";

	/**
	 * Returns the path of Wallpaper.png inside the theme folder, or null if that file is absent;
	 * the existence check runs on every call and nothing is cached.
	 */
	public static String getWallpaperPath(String themeId) {
		String path = "/sdcard/PandaHome2/Themes/" + themeId + "/Wallpaper.png";
		return new File(path).exists() ? path : null;
	}

	/**
	 * Example: themeId "t1", bundleName "b" and iconName "x.png" check
	 * .../Themes/t1/Bundles/b/icon_2x.png first, then .../Themes/t1/Icons/x.png, and return null
	 * if neither file exists.
	 */
	public static String getBundleIconPath(String themeId, String bundleName, String iconName) {
		String path = "/sdcard/PandaHome2/Themes/" + themeId + "/Bundles/" + bundleName + "/icon_2x.png";
		if (!new File(path).exists()) {
			path = "/sdcard/PandaHome2/Themes/" + themeId + "/Icons/" + iconName;
			if (!new File(path).exists()) {
				path = null;
			}
		}
		return path;
	}

	/**
	 * Same two-step lookup, with the bundle file fixed by photosIconPath and the fallback file
	 * named by photosIconName.
	 */
	public static String getPhotosIconPath(String themeId) {
		String path = "/sdcard/PandaHome2/Themes/" + themeId + "/Bundles/" + photosIconPath;
		if (!new File(path).exists()) {
			path = "/sdcard/PandaHome2/Themes/" + themeId + "/Icons/" + photosIconName;
			if (!new File(path).exists()) {
				path = null;
			}
		}
		return path;
	}

	/**
	 * Same two-step lookup, using cameraIconPath for the bundle file; the fallback file name comes
	 * from calendarIconName.
	 */
	public static String getCameraIconPath(String themeId) {
		String path = "/sdcard/PandaHome2/Themes/" + themeId + "/Bundles/" + cameraIconPath;
		if (!new File(path).exists()) {
			path = "/sdcard/PandaHome2/Themes/" + themeId + "/Icons/" + calendarIconName;
			if (!new File(path).exists()) {
				path = null;
			}
		}
		return path;
	}

}
