/*
 * Runs off the UI thread to get the online wallpaper's preview bitmap. It reuses a cached file
 * when one exists; otherwise it asks the activity to download the file, then scales it to the
 * display. Message 1 then goes to the activity's handler in every case except when the activity is
 * finishing after a download.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import java.io.File;

class DynamicWallpaperPreviewLoader implements Runnable {
	final DynamicWallpaperPreOnlineActivity activity;

	DynamicWallpaperPreviewLoader(final DynamicWallpaperPreOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String previewPath = "/sdcard/PandaHome2/caches/wallpaper/"
				+ ImageUtils.getFileName(activity.wallpaper.getUrl(), true);
		if ((new File(previewPath)).exists()) {
			activity.previewBitmap = ImageUtils.loadScaledBitmapFromFile(previewPath, activity.getWindowManager()
					.getDefaultDisplay());
		} else {
			boolean success = activity.downloadPreview();
			// Checked after the blocking download, so no bitmap is decoded and no message is sent
			// for a screen that is closing.
			if (activity.isFinishing()) {
				return;
			}
			if (success) {
				activity.previewBitmap = ImageUtils.loadScaledBitmapFromFile(previewPath, activity.getWindowManager()
						.getDefaultDisplay());
			}
		}
		// When the download failed, previewBitmap is not assigned here, yet message 1 is still
		// sent.
		activity.message.what = 1;
		activity.handler.sendMessage(activity.message);
	}
}
