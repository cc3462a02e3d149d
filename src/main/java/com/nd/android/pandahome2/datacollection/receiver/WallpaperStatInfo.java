/*
 * Holds the label and package name of one activity found by LiveWallpaperStatReceiver, plus a
 * reference back to that receiver.
 */
package com.nd.android.pandahome2.datacollection.receiver;

public class WallpaperStatInfo {
	final LiveWallpaperStatReceiver receiver;
	
	public String label;
	public String packageName;
	
	public WallpaperStatInfo(LiveWallpaperStatReceiver receiver) {
		this.receiver = receiver;
		label = null;
		packageName = null;
	}
}
