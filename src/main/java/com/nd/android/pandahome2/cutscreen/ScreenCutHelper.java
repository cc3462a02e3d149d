/*
 * Takes a screenshot of the launcher with its wallpaper slice behind it and saves it as a JPEG.
 * start2 stores the launcher and screen position, shows a progress dialog and runs CutRunnable on
 * a new thread, which crops the wallpaper via captureWallpaper. CutResultHandler then paints that
 * background and calls captureView, which saves tmp.jpg and posts 10000; the handler reports the
 * outcome and calls clearCache. The fields carry state between these steps, so one helper handles
 * one cut at a time, and start2 must run again after each clearCache.
 */
package com.nd.android.pandahome2.cutscreen;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenCutHelper {
	/**
	 * Read by CutResultHandler to choose the success or failure path; reset to false by
	 * clearCache.
	 */
	boolean cutSucceeded = false;
	private Bitmap wallpaperBitmap, croppedBitmap;
	private Bitmap rootCache;
	private Bitmap cutBitmap;
	protected Launcher launcher;
	View rootView;
	protected int screenIndex;
	protected int screenCount;
	ProgressDialog progressDialog;
	/**
	 * The handler binds to the Looper of the thread that constructs this helper. That thread must
	 * have a Looper, and it should be the main thread, since the 10001 step touches views.
	 */
	Handler handler = new CutResultHandler(this);

	Drawable background;

	final void captureView(int statusHeight) {
		try {
			// 由网格布局生成bitmap
			rootView.buildDrawingCache();
			rootCache = rootView.getDrawingCache();
			// 切除状态栏与底部白条
			cutBitmap = Bitmap.createBitmap(rootCache, 0, statusHeight,
					rootCache.getWidth(), rootCache.getHeight() - statusHeight);
			saveJpeg(cutBitmap, "tmp.jpg");
			// Set only after the file is written. Any exception or OutOfMemoryError leaves it
			// false, and 10000 is posted either way.
			cutSucceeded = true;
		} catch (Exception e) {
			cutSucceeded = false;
			Log.e("ScreenCut", "save picture failed", e);
		} catch (OutOfMemoryError e) {
			cutSucceeded = false;
			Log.e("ScreenCut", "save picture failed", e);
		}
		handler.sendEmptyMessage(10000);
	}

	/**
	 * Writes the bitmap as a quality-70 JPEG into ScreenCutPicture on external storage, creating
	 * the folder first. A file of the same name is overwritten. I/O errors propagate to
	 * captureView, which counts them as a failed cut.
	 */
	private void saveJpeg(Bitmap bitmapTosave, String fileName)
			throws IOException {
		FileOutputStream os = null;

		File dir = new File(Environment
				.getExternalStorageDirectory() + "/ScreenCutPicture/");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			os = new FileOutputStream(dir.getAbsoluteFile() + "/" + fileName);
			if (os != null) {
				bitmapTosave.compress(Bitmap.CompressFormat.JPEG, 70, os);
			}
		} finally {
			// Flush and close run in finally, so the stream is released even when compress throws.
			if (os != null) {
				os.flush();
				os.close();
			}
		}
	}

	/**
	 * 清理缓存
	 */
	final void clearCache() {
		// Recycles all four bitmaps, so nothing from this cut may be drawn afterwards. Nulling
		// launcher means start2 must supply it again before the next cut.
		launcher = null;
		screenIndex = -1;
		screenCount = -1;
		// Errors while resetting the view are ignored so that the references and bitmaps below are
		// still released.
		try {
			if (rootView != null) {
				rootView.setBackgroundDrawable(null);
				rootView.destroyDrawingCache();
				rootView.setDrawingCacheEnabled(false);
			}
		} catch (Exception e) {
			// do nothing
		}
		rootView = null;
		progressDialog = null;
		cutSucceeded = false;
		if (background != null) {
			background.setCallback(null);
		}
		background = null;
		BitmapUtils.recycleBitmap(wallpaperBitmap);
		BitmapUtils.recycleBitmap(croppedBitmap);
		BitmapUtils.recycleBitmap(rootCache);
		BitmapUtils.recycleBitmap(cutBitmap);
		System.gc();
		Log.d("ScreenCut", "clearCache end");
	}

	public void captureWallpaper() {
		// Replaces the placeholder view set in start2 with the launcher's decor view, whose size
		// decides the crop.
		rootView = launcher.getWindow().getDecorView();
		int screenIndex = this.screenIndex;
		int screenCount = this.screenCount;
		WallpaperManager wmgr = (WallpaperManager) launcher
				.getSystemService(Context.WALLPAPER_SERVICE);
		int screenW = rootView.getWidth();
		int screenH = rootView.getHeight();

		Drawable wallpaper = wmgr.getDrawable();
		int bgWidth = wallpaper.getIntrinsicWidth();
		int bgHeight = wallpaper.getIntrinsicHeight();

		// The whole wallpaper is drawn at its intrinsic size into an RGB_565 bitmap before the
		// current screen's slice is cut out.
		wallpaperBitmap = Bitmap.createBitmap(bgWidth, bgHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(wallpaperBitmap);
		wallpaper.setBounds(0, 0, bgWidth, bgHeight);
		wallpaper.draw(canvas);
		wallpaper.setCallback(null);
		// 壁纸切图
		int xOffset = screenCount > 1
				? (bgWidth - screenW) / (screenCount - 1) * screenIndex : 0;
		croppedBitmap = Bitmap.createBitmap(wallpaperBitmap, xOffset, 0,
				screenW, screenH);
		BitmapUtils.recycleBitmap(wallpaperBitmap);
		background = new BitmapDrawable(croppedBitmap);
	}

	public void start2(Launcher launcher, int curScreen, int screenCount) {
		this.launcher = launcher;
		this.screenIndex = curScreen;
		this.screenCount = screenCount;

		progressDialog = new ProgressDialog(this.launcher);
		progressDialog.setMessage(this.launcher
				.getText(R.string.screen_cut_going));
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		// Placeholder so rootView is non-null until captureWallpaper swaps in the decor view.
		rootView = new View(this.launcher);
		new Thread(new CutRunnable(this)).start();
	}
}
