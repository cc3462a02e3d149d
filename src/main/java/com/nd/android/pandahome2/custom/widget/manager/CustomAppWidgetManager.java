/*
 * Removes the four keys that AppWidgetStore.saveAppWidget writes under a widget id, so that
 * widget's record is gone from panda_widget_store.
 */
package com.nd.android.pandahome2.custom.widget.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 删除桌面上的熊猫挂件时，去掉挂件仓库（配置文件 panda_widget_store）中该挂件的记录
 */
public class CustomAppWidgetManager {

	public static void deleteWidget(Context context, int appWidgetId) {
		String key = String.valueOf(appWidgetId);
		SharedPreferences.Editor editor = context.getSharedPreferences("panda_widget_store", Context.MODE_PRIVATE).edit();
		editor.remove(key + ".packageName");
		editor.remove(key + ".className");
		editor.remove(key + ".layoutName");
		editor.remove(key + ".layoutResId");
		// Keys that are absent are simply not removed, so deleting an unknown id writes nothing
		// harmful.
		editor.commit();
	}
}
