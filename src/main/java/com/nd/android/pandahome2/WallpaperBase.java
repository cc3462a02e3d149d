package com.nd.android.pandahome2;

/**
 * Common base of the wallpaper information objects.
 */
public abstract class WallpaperBase {
}
