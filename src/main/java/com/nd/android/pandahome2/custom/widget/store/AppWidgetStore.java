/*
 * Gives out widget ids and stores each widget's package, class and layout under its id in
 * panda_widget_store. Keys have the form "<id>.<field>", the same keys
 * CustomAppWidgetManager.deleteWidget removes.
 */
package com.nd.android.pandahome2.custom.widget.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;

/**
 * 桌面上的熊猫挂件：分配挂件id，并按id记下挂件的包名、类名和布局（配置文件 panda_widget_store）
 */
public class AppWidgetStore {
	static final String PREFS = "panda_widget_store";

	/**
	 * 下一个未用过的挂件id，从1开始
	 */
	public static int allocateAppWidgetId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The first call finds no next_id, returns 1 and stores 2. The next call returns 2 and
		// stores 3.
		int id = prefs.getInt("next_id", 1);
		// The new value is committed before the id is returned, so the same id is not handed out
		// twice.
		prefs.edit().putInt("next_id", id + 1).commit();
		return id;
	}

	public static void saveAppWidget(Context context, AppWidgetInfo info) {
		String key = String.valueOf(info.appWidgetId);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(key + ".packageName", info.packageName)
				.putString(key + ".className", info.className)
				.putString(key + ".layoutName", info.layoutName)
				.putInt(key + ".layoutResId", info.layoutResId)
				.commit();
	}

	/**
	 * Reads back into the widget what saveAppWidget saved under its id.
	 */
	public static void loadAppWidget(Context context, AppWidgetInfo info) {
		String key = String.valueOf(info.appWidgetId);
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Package and class keep their current values when nothing is stored for the id.
		info.packageName = prefs.getString(key + ".packageName", info.packageName);
		info.className = prefs.getString(key + ".className", info.className);
		// The layout falls back to null and 0 rather than keeping what the widget held.
		info.layoutName = prefs.getString(key + ".layoutName", null);
		info.layoutResId = prefs.getInt(key + ".layoutResId", 0);
	}
}
