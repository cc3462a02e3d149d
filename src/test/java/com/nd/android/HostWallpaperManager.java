/*
 * Stands in for the platform wallpaper service under Robolectric. setResource, setBitmap and
 * setStream each store a Drawable in one static field, shared by every instance, which getDrawable
 * and peekDrawable read back. getDrawable falls back to a solid colour when nothing is set, while
 * peekDrawable returns null then. Offsets and commands do nothing, and the desired size is two
 * screens wide and one high.
 */
package com.nd.android;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * The host's wallpaper service. Robolectric's own WallpaperManager shadow names a class
 * (android.app.wallpaper.WallpaperDescription) this Android build lacks, so it cannot load; this
 * one stands in and keeps the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
	private static Drawable wallpaper;

	@Implementation
	protected void setResource(int resid) {
		wallpaper = RuntimeEnvironment.getApplication().getResources().getDrawable(resid);
	}

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
	}

	@Implementation
	protected void setStream(InputStream data) {
		// BitmapFactory gives null for a stream it cannot decode, and then the wallpaper set
		// before is kept.
		Bitmap bitmap = BitmapFactory.decodeStream(data);
		if (bitmap != null) {
			setBitmap(bitmap);
		}
	}

	@Implementation
	protected Drawable getDrawable() {
		// With nothing set, this returns a new opaque colour drawable on each call instead of
		// null.
		return wallpaper != null ? wallpaper : new ColorDrawable(0xff203040);
	}

	@Implementation
	protected Drawable peekDrawable() {
		return wallpaper;
	}

	@Implementation
	protected WallpaperInfo getWallpaperInfo() {
		return null;
	}

	/**
	 * Offsets, offset steps and commands are accepted and ignored.
	 */
	@Implementation
	protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
	}

	@Implementation
	protected void setWallpaperOffsetSteps(float xStep, float yStep) {
	}

	@Implementation
	protected void sendWallpaperCommand(IBinder windowToken, String action, int x, int y, int z, Bundle extras) {
	}

	@Implementation
	protected int getDesiredMinimumWidth() {
		// Twice the display width, so a 480-pixel-wide display asks for 960.
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 2;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
	}
}
