/*
 * Background job that fills in a thumbnail for each wallpaper in the given list and asks the
 * activity's handler to redraw in batches. The image comes from the file at getNote() when it
 * exists; otherwise an installed wallpaper (state 2) gets its app icon, and anything else gets the
 * activity's default thumbnail.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.nd.android.launcher.IconUtilities;

import java.io.File;
import java.util.List;

/**
 * 缩略图加载器
 */
class ThumbnailLoader implements Runnable {
	final DynamicWallpaperDownloadedActivity activity;

	private final List wallpapers;

	/**
	 * @param dynamicwallpaperdownloadedactivity
	 *            DynamicWallpaperDownloadedActivity
	 * @param arraylist
	 *            存有WallpaperInfo2的列表
	 */
	ThumbnailLoader(
			DynamicWallpaperDownloadedActivity dynamicwallpaperdownloadedactivity,
			List arraylist) {
		activity = dynamicwallpaperdownloadedactivity;
		wallpapers = arraylist;
	}

	/**
	 * 线程中要执行的方法
	 */
	@Override
	public void run() {
		try {
			Bitmap icon = null;
			PackageManager pm = activity.getPackageManager();
			
			for (int i=0; i<wallpapers.size(); i++) {
				// Per-item catch: a failure leaves that item's thumbnail unchanged, and the loop
				// goes on to the next item.
				try {
				WallpaperInfo2 wallpaper = (WallpaperInfo2)wallpapers.get(i);
				// getNote() must not be null; new File(null) throws, and that item then gets no
				// new thumbnail.
				File file = new File(wallpaper.getNote());
				if (file.exists()) {
					icon = ImageUtils.loadScaledBitmapFromFile(wallpaper.getNote(), activity.getWindowManager().getDefaultDisplay());
				} else if (wallpaper.getState() == 2) {
					Bitmap buffer = null;
					try {
						Drawable ai = pm.getApplicationIcon(wallpaper.getKey());
						buffer = ai == null ? activity.defaultThumbnail : IconUtilities.createCacheBitmap(ai, activity.context);
					} catch (PackageManager.NameNotFoundException e) {
						buffer = activity.defaultThumbnail;
					} finally {
						icon = buffer;
					}
				} else {
					icon = activity.defaultThumbnail;
				}
				
				wallpaper.setThumbnail(icon);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Redraws after every tenth item and after the last: for 25 items, messages go out
				// after items 10, 20 and 25, and an empty list sends none.
				if ((i+1)%10 == 0 || i == wallpapers.size()-1) {
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}
}
