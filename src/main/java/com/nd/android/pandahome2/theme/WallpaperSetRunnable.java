/*
 * Applies a theme's wallpaper only if the owning activity still has that theme selected. A
 * non-empty path is opened through ThemeBitmaps.openStream; otherwise, when the style index is
 * non-zero, the theme's own wallpaper stream is used. The stream is closed in finally, and IO
 * errors are logged.
 */
package com.nd.android.pandahome2.theme;

import android.app.WallpaperManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class WallpaperSetRunnable implements Runnable{
	
	final WallpaperSetApplyListener owner;

	private final String themeName;
	private final String wallpaperPath;
	WallpaperSetRunnable( WallpaperSetApplyListener activity, String themeName, String wallpaperPath )
	{
		owner = activity;
		this.themeName = themeName;
		this.wallpaperPath = wallpaperPath;
	}
	
	public void run() 
	{
		// Skipping on a mismatch keeps a late run for a previously chosen theme from overwriting
		// the wallpaper.
		if (owner.activity.themeId.equals(themeName)) {
			InputStream stream = null;
			try {
				if (wallpaperPath != null && !("".equals(wallpaperPath))) {
					stream = ThemeBitmaps.openStream(owner.activity.appContext, wallpaperPath);
					if (null != stream) {
						WallpaperManager.getInstance(owner.activity.appContext).setStream(stream);
					}
				} else {
					if (0 != owner.activity.wallpaperManager.getStyleIndex()) {
						ThemeConfig currentTheme = new ThemeConfig(owner.activity.appContext, owner.activity.themeId);
						ThemeResourceWrapper tResource = 
							new ThemeResourceWrapper(owner.activity.appContext, currentTheme);
						stream = tResource.getWallpaperStream();
						if (null != stream) {
							WallpaperManager.getInstance(owner.activity.appContext).setStream(stream);
						}
					} 
				}
			} catch (IOException e) {
				Log.e("WallpaperSetActivity", e.getMessage());
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						Log.e("WallpaperSetActivity", e.getMessage());
					}
				}
			}
		}
	}
	
}
