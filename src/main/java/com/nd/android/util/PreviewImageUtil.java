package com.nd.android.util;

import android.util.Log;

/**
 * Preview images of the theme shop.
 */
public class PreviewImageUtil {

	/**
	 * Notes a theme whose large preview has no URL; the screen then shows its small picture only.
	 */
	public static void onMissingUrl() {
		Log.w("PreviewImageUtil", "theme has no large preview url");
	}
}
