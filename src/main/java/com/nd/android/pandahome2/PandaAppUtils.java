/*
 * Holds the application Context and the logging threshold in static fields, returns fixed lists of
 * resource names by category, and creates the app's folder tree on the SD card.
 */
package com.nd.android.pandahome2;

import android.content.Context;

import java.io.File;

public class PandaAppUtils
{
	/**
	 * Stays null until setAppContext is called; BackupManager.importBackup depends on it being
	 * set.
	 */
	private static Context appContext = null;
	/**
	 * The threshold PandaLog checks; at 0 every level is printed.
	 */
	public static int logLevel = 0;

	public static Context getAppContext() {
		return appContext;
	}
	public static void setAppContext(Context context) {
		appContext = context;
	}
	
	/**
	 * Returns a new array on each call. A null or unknown category gets an empty array, never
	 * null, because the comparisons are written as literal.equals(category).
	 */
	public static String[] getResourceNames(String category) {
		String[] resourceNames = null;
		if ("menu".equals(category)) {
			resourceNames = new String[] {
					"menu_add",
					"menu_wallpaper",
					"menu_search",
					"menu_notification",
					"menu_setting",
					"menu_panda_theme" };
		} else if ("widget-clock".equals(category)) {
			resourceNames = new String[] {
				"clock_minute",
				"clock_hour",
				"widget_clock",
				"clock_dial" };
		} else if ("widget-search".equals(category)) {
			resourceNames = new String[] {
				"widget_search",
				"search_btn_search",
				"search_btn_speak",
				"search_floater",
				"search_floater_land",
				"textfield_searchwidget_default",
				"textfield_searchwidget_default_land",
				"textfield_searchwidget_selected",
				"textfield_searchwidget_selected_land",
				"textfield_searchwidget_pressed",
				"textfield_searchwidget_pressed_land",
				"placeholder_google" };
		} else if ("handle".equals(category)) {
			resourceNames = new String[] {
					"delete_recycle",
					"delete_recycle_land",
					"delete_handle_normal",
					"delete_handle_normal_land",
					"delete_handle",
					"delete_handle_land",
					"tray_handle_normal",
					"tray_handle_normal_land",
					"tray_handle_pressed",
					"tray_handle_pressed_land",
					"tray_handle_selected",
					"tray_handle_selected_land",
					"ic_tray_expand",
					"ic_tray_expand_land",
					"ic_tray_collapse",
					"ic_tray_collapse_land" };
		} else if ("focus".equals(category)) {
			resourceNames = new String[] {
					"workspacefocused",
					"drawerfocused",
					"workspacefocused_land",
					"drawerfocused_land" };
		} else {
			resourceNames = new String[] {
				};
		}
		
		return resourceNames;
	}
	
	/**
	 * File.mkdir creates only one level at a time, so each parent is listed before its children
	 * (PandaHome2 first, caches before market and 91space, Themes before Thumbnail, hotsoft before
	 * icon). If a parent cannot be made, its children fail as well.
	 */
	public static void ensureDirectories() {
		File file = null;
		file = new File("/sdcard/PandaHome2");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		// .nomedia is created as a directory, not a regular file.
		file = new File("/sdcard/PandaHome2/.nomedia");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		file = new File("/sdcard/PandaHome2/Pictures/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		file = new File("/sdcard/PandaHome2/Themes/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		file = new File("/sdcard/PandaHome2/Widgets/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		file = new File("/sdcard/PandaHome2/Packages/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		file = new File("/sdcard/PandaHome2/caches/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		file = new File("/sdcard/PandaHome2/caches/market/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		file = new File("/sdcard/PandaHome2/caches/91space/");
		if(!file.isDirectory()){
			file.mkdir();
		}
		// java.io.File collapses the doubled separator, so this resolves to Themes/Thumbnail.
		file = new File("/sdcard/PandaHome2/Themes//Thumbnail/");

		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		//hot soft application
		file = new File("/sdcard/PandaHome2/hotsoft/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		file = new File("/sdcard/PandaHome2/hotsoft//icon/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
		
		// This folder lives outside the PandaHome2 tree, directly under the SD card root.
		file = new File("/sdcard/wallpaper/");
		if (!file.isDirectory()) {
			file.mkdir();
		}
	}
}
