/*
 * Background loader for the preview image. It reuses the cached file named from previewUrl or
 * downloads it first, then decodes it into the activity's previewBitmap. It posts what 0 to the
 * activity's handler on success, or 1 when decoding returns null.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.os.Message;

import com.nd.android.util.AppUtil;

import java.io.File;

class PreviewLoaderThread extends Thread {

	final WidgetPreviewActivity activity;

	PreviewLoaderThread(WidgetPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String watchFile = AppUtil.buildImageCacheName(
				activity.widgetInfo.previewUrl,
				"/sdcard/PandaHome2/caches/Widgets/");
		File temp = new File(watchFile);
		if (!temp.exists()) {
			AppUtil.downloadImage(activity.widgetInfo.previewUrl, watchFile);
		}
		activity.previewBitmap = AppUtil.decodeBitmapFromFile(watchFile);
		Message msg = new Message();
		if (activity.previewBitmap != null) {
			msg.what = 0;
		} else
			msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
