package com.nd.android.pandahome2.dockbar;

/**
 * Columns of the apps table read back into a dockbar ItemInfo.
 */
public class ItemColumns
{
	public static final String columns[] =
	{ "_id", "ref_id", "title", "intent", "appWidgetId", "container", "displayMode", "icon",
			"iconPackage", "iconResource", "iconType", "isShortcut", "itemType", "uri" };

	public static final String PROJECTION[] = columns;
}
