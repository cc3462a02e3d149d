package com.nd.android.pandahome2.appdockbar;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * CONTENT_URI matches provider code 1 and CONTENT_URI_BY_DOCK_ID, with a dock id appended, code 3.
 * The PROJECTION names must match the table columns.
 */
public class AppDockBarContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.nd.android.pandahome2.appdockbar/apps");
	public static final Uri CONTENT_URI_BY_DOCK_ID = Uri.parse("content://com.nd.android.pandahome2.appdockbar/apps/appdockbar_id");
	public static final String[] PROJECTION = new String[]{_ID, "appdockbar_id", "app_index", "package_name", "activity_name", "label", "icon", "update_time"};
}
