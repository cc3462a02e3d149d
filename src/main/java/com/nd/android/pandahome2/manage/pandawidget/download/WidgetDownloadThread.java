/*
 * Streams an HTTP response into a temporary file and reports whole-percent progress through
 * WidgetNotifier. The file is moved into place only after the whole body was read and the status
 * was 200. Cancellation is checked between reads through the thread's interrupt flag. A run ends
 * with a cancel, success or failure notice, and the connection is closed in the outer finally.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Notification;
import android.util.Log;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one widget apk to /sdcard/PandaHome2/Widgets/<title>.apk through a .temp file,
 * showing the progress under the notification id position. DownloadManager.cancelDownload
 * interrupts the thread, which then drops the partial file and its notification.
 */
class WidgetDownloadThread extends Thread {

	final WidgetDownloadService service;
	private final int position;
	private final WidgetInfo widgetInfo;

	WidgetDownloadThread(WidgetDownloadService service, int position, WidgetInfo widgetInfo) {
		this.service = service;
		this.position = position;
		this.widgetInfo = widgetInfo;
	}

	@Override
	public void run() {
		File target = new File("/sdcard/PandaHome2/Widgets/" + widgetInfo.title + ".apk");
		File temp = new File(target.getPath() + ".temp");
		Notification notification = new Notification();
		HttpURLConnection conn = null;
		try {
			target.getParentFile().mkdirs();
			// Spaces are escaped as %20 because URL does not encode them; other characters are
			// passed as given.
			conn = (HttpURLConnection) new URL(widgetInfo.downloadUrl.replaceAll(" ", "%20")).openConnection();
			// This is -1 when the server sends no length, and progress then stays at 0 percent.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int done = 0;
			// Starts at -1 so the first chunk always posts a notice, even at 0 percent.
			int shown = -1;
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					if (isInterrupted()) {
						out.close();
						temp.delete();
						WidgetNotifier.cancelNotification(service, position, widgetInfo);
						return;
					}
					out.write(buffer, 0, len);
					done += len;
					// Multiplying as long keeps large files from overflowing int; 1,500,000 of
					// 3,000,000 bytes gives 50.
					int percent = total > 0 ? (int) (done * 100L / total) : 0;
					if (percent != shown) {
						shown = percent;
						WidgetNotifier.showDownloadProgress(notification, service, position, widgetInfo, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The status is checked only after the body is read; a non-200 answer or a failed
			// rename goes to the failure path below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || !temp.renameTo(target)) {
				throw new Exception("download failed: " + conn.getResponseCode());
			}
			WidgetNotifier.showDownloadSuccess(service, position, widgetInfo);
		} catch (Exception e) {
			Log.e("WidgetDownloadThread", "download " + widgetInfo.downloadUrl + ": " + e);
			// Only the partial .temp file is removed; an existing target file is left as it is.
			temp.delete();
			WidgetNotifier.showDownloadFailure(service, position, widgetInfo);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
