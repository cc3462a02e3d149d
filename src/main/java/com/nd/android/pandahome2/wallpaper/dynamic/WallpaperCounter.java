/*
 * A single public static int, zero at class load, shared by every caller without locking.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

public class WallpaperCounter {
	public static int counter = 0;

}
