/*
 * Builds content URIs for the favorites table of the launcher settings provider, each carrying a
 * notify query flag.
 */
package com.nd.android.launcher;

import android.net.Uri;

public final class LauncherFavorites implements LauncherColumns
{
	public static final Uri FAVORITES_NOTIFY_URI = Uri.parse("content://com.nd.android.launcher2.settings/favorites?notify=true");

	public static final Uri FAVORITES_NO_NOTIFY_URI = Uri.parse("content://com.nd.android.launcher2.settings/favorites?notify=false");

	/**
	 * For example, id 42 with notify false gives .../favorites/42?notify=false.
	 */
	public static Uri getFavoriteUri(long id, boolean notify)
	{
		return Uri.parse("content://com.nd.android.launcher2.settings/favorites/" + id + "?notify="
				+ notify);
	}
}
