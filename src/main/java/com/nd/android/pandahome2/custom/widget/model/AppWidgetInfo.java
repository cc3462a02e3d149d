/*
 * Describes one app widget for the launcher: package and class, cell size, layout, preview, icon,
 * texts and host widget id. Two instances are equal when package and class names match ignoring
 * case. hashCode folds case the same way, so equal objects hash alike.
 */
package com.nd.android.pandahome2.custom.widget.model;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.LauncherWidgetInfo;

import java.util.List;

public class AppWidgetInfo extends LauncherWidgetInfo implements Cloneable {
	
	public String packageName = "";
	
	public String className = "";
	
	public int cellWidth = -1;
	public int cellHeight = -1;
	
	public String widgetXml;
	public String layoutName;
	public String previewImage;
	public int appWidgetId;
	public String iconName;
	public Drawable icon;
	public String title;
	public String description;
	/** Layout resource of the widget, in its package. */
	public int layoutResId;
	/** How many of this widget the home screen takes. */
	public int limit;

	@Override
	public void writeToValues(ContentValues values) {
		// Adds appWidgetId on top of the columns the base class writes.
		values.put("appWidgetId", appWidgetId);
		super.writeToValues(values);
	}


	public List items = null;

	/** A new widget of the same kind, with no row yet when this has none. */
	@Override
	public AppWidgetInfo clone() {
		try {
			return (AppWidgetInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			// Wraps the checked exception so that clone needs no throws clause.
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		else if (o == this)
		{
			return true;
		}
		else if (o instanceof AppWidgetInfo)
		{
			AppWidgetInfo info = (AppWidgetInfo) o;
			return packageName.equalsIgnoreCase(info.packageName) && className.equalsIgnoreCase(info.className);
		}
		else
		{
			// Objects that are not AppWidgetInfo fall back to the base class's equality.
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Combines the two case-folded hashes as 31 times the package hash plus the class hash.
		// Both names default to empty strings, which hash to 0.
		return 31 * caseHash(packageName) + caseHash(className);
	}

	private static int caseHash(String name) {
		int h = 0;
		for (int i = 0; i < name.length(); i++) {
			// Upper-casing and then lower-casing each char mirrors how equalsIgnoreCase compares
			// chars, so "Ab" and "aB" both hash as "ab".
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
		}
		return h;
	}
}
