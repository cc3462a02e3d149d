/*
 * Callback pair: one call asks for a refresh, the other delivers the chosen wallpaper.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

public interface WallpaperListener {
	public void onRefresh();
	public void onWallpaperSelected(WallpaperInfo2 wp);
}
