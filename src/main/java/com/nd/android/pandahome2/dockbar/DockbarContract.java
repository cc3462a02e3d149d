/*
 * Holds the content URIs of the dockbar provider: one for dockbar rows, one for app rows, and one
 * for app rows addressed by dockbar id.
 */
package com.nd.android.pandahome2.dockbar;

import android.net.Uri;
import android.provider.BaseColumns;

public class DockbarContract implements BaseColumns {	
	public  static final Uri dockbarUri = Uri.parse("content://com.nd.android.pandahome2.dockbar/dockbar");
	public  static final Uri appsUri = Uri.parse("content://com.nd.android.pandahome2.dockbar/apps");
	public static final Uri appsDockbarIdUri = Uri.parse("content://com.nd.android.pandahome2.dockbar/apps/dockbar_id");
}
