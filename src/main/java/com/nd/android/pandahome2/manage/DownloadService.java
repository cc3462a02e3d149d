/*
 * A started service that downloads theme packages one URL at a time and shows each download's
 * progress in a notification. onStart records each new URL in downloadingTasks with its
 * notification id, theme id and title, queues it in pendingUrls and starts a DownloadThread.
 * downloadFile streams the body to a .temp file, updates the notification as the percentage
 * changes, and renames the file when done. A start with type 1 sets the cancelled flag, which the
 * read loop checks on every chunk. logDownload records each download in the DOWN_LOG table, and
 * the PendingIntent helpers build the actions for the notifications.
 */
package com.nd.android.pandahome2.manage;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.manage.shop.NotificationUtil;
import com.nd.android.pandahome2.manage.shop.ThemeShopLocalThemeActivity;
import com.nd.android.pandahome2.manage.shop.ThemeShopThemeDetailActivity;
import com.nd.android.util.DateUtil;
import com.nd.android.util.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadService extends Service {

	/** Set while a DownloadThread drains pendingUrls. */
	static boolean threadRunning = false;
	private DownloadThread downloadThread = null;
	/**
	 * One flag for the whole service, so a cancel stops whichever download is reading at the time.
	 */
	private boolean cancelled = false;

	private Handler handler = new DownloadHandler(this);

	/**
	 * Read chunk size in bytes; the cancel flag is checked once per chunk.
	 */
	private static int bufferSize = 1024;
	/** url -> { notification id (Integer), theme id, title } */
	static Map downloadingTasks = new HashMap();
	/** urls waiting for the DownloadThread, in the order they came */
	static Queue pendingUrls = new ConcurrentLinkedQueue();

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the themeid extra of the
	 * earlier PendingIntent for this activity.
	 */
	PendingIntent getThemeDetailIntent(String themeId) {
		Intent intent = new Intent(context, ThemeShopThemeDetailActivity.class);
		intent.putExtra("themeid", themeId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	void logDownload(String id, String themeId) {
		Log.d("DownloadService", "logDown...");
		DatabaseManager db = new DatabaseManager(this);
		Cursor cursor = db.query("select * from DOWN_LOG where id ='" + escapeSql(id) + "'");
		String sql;
		// A row already present for id is updated with the current time and theme; otherwise a new
		// row is inserted.
		if (cursor != null && cursor.getCount() > 0) {
			sql = String.format("update DOWN_LOG set TIME = '%s', ThemeID='%s' where ID='%s'",
					DateUtil.getCurrentTime(), escapeSql(themeId), escapeSql(id));
		} else {
			sql = String.format("insert into DOWN_LOG values('%s','%s','%s')",
					escapeSql(id), escapeSql(themeId), DateUtil.getCurrentTime());
		}
		// The cursor is closed before the write so the database is not read and written through
		// open handles at the same time.
		if (cursor != null) {
			cursor.close();
		}
		db.execSql(sql);
		db.close();
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		// A null value becomes the text "null". For example, O'Brien becomes O''Brien.
		return String.valueOf(value).replace("'", "''");
	}

	public static boolean isDownloading(String url) {
		return downloadingTasks.containsKey(url);
	}

	PendingIntent getLocalThemeIntent() {
		Intent intent = new Intent(context, ThemeShopLocalThemeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	PendingIntent getApplyThemeIntent(String themeId) {
		Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("type", 13);
		intent.putExtra("themeid", themeId);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Downloads url to savefile through savefile.temp, showing the progress under notifyId.
	 * Returns the saved path, or null when the download failed, was cancelled or is under 10 KB.
	 */
	String downloadFile(String url, String savefile, Context ctx, int notifyId, String title, String tip, PendingIntent contentIntent) {
		Log.d("DownloadService", "downloadFile:" + url);
		byte[] b = new byte[bufferSize];

		// For .aspx links, redirects are turned off, so the Location header can be read by hand;
		// its file name then replaces savefile.
		if (url.contains(".aspx")) {
			HttpClient client = null;
			try {
				final HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
				HttpConnectionParams.setSoTimeout(httpParams, 4000);
				HttpConnectionParams.setSocketBufferSize(httpParams,
						8192);
				HttpClientParams.setRedirecting(httpParams, false);
				client = new DefaultHttpClient(httpParams);
				url = url.replaceAll(" ", "%20");
				HttpGet request = new HttpGet(url);
				HttpResponse response = client.execute(request);
				Header firstHeader = response.getFirstHeader("Location");
				if (firstHeader != null) {
					url = firstHeader.getValue();
					String filename = getFileName(url);
					if (filename != null) {
						savefile = "/sdcard/PandaHome2/Packages/" + filename;
					}
				}
				Log.d("DownloadService", "down load filePath=" + savefile);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while resolving the .aspx link ends the download with null.
				return null;
			} finally {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
		}
		HttpURLConnection urlConn = null;
		String tempFile = null;
		BufferedInputStream bis = null;
		FileOutputStream fops = null;
		try {
			URL myURL = new URL(DeviceUtil.encodeUrl(url));
			urlConn = (HttpURLConnection) myURL.openConnection();
			urlConn.connect();

			bis = new BufferedInputStream(urlConn
					.getInputStream());
			File f = new File(savefile);
			tempFile = savefile + ".temp";
			fops = new FileOutputStream(tempFile);

			// The length is -1 when the server sends none; the percentage then stays 0.
			int total = urlConn.getContentLength();
			int done = 0;
			int shown = -1;
			int len;
			while ((len = bis.read(b)) != -1) {
				if (cancelled) {
					throw new Exception("cancelled");
				}
				fops.write(b, 0, len);
				done += len;
				// The multiplication is done in long so that done*100 cannot overflow. For
				// example, with done 51200 and total 204800 the result is 25.
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				// The notification is redrawn only when the whole percentage changes, so there are
				// at most about 101 updates for each file.
				if (percent != shown) {
					shown = percent;
					NotificationUtil.showDownloadProgressNotification(ctx, notifyId, title, tip, contentIntent, percent);
				}
			}

			// Closing here flushes the temp file before its length is read; the finally block
			// closes the streams again only for the exception paths.
			fops.close();
			bis.close();

			File temp_f = new File(tempFile);
			RandomAccessFile rf = new RandomAccessFile(temp_f, "rw");
			long fsize = rf.length();
			rf.close();
			// Anything under 10240 bytes is treated as a failed download and goes to the catch
			// block.
			if (fsize >= 1024 * 10) {
				temp_f.renameTo(f);
			} else {
				throw new Exception();
			}

		} catch (Exception e) {
			// On any failure caught here, the partial .temp file is deleted and the caller gets
			// null.
			if (tempFile != null && new File(tempFile).exists()) {
				new File(tempFile).delete();
			}
			Log.e("DownloadService", "downfile:" + url + ",Exception:" + e);
			return null;
		} finally {
			if (fops != null) {
				try {
					fops.close();
				} catch (Exception e) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
				}
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return savefile;
	}

	String getFileName(String url) {
		int startpos = url.lastIndexOf('/') + 1;
		try {
			return url.substring(startpos);
		} catch (Exception e) {
			Log.d("DownloadService", "getFileName error:" + url);
			return null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("DownloadService", "onBind...");
		// Binding is not supported; the service is used only through startService.
		return null;
	}

	Context context;

	@Override
	public void onCreate() {
		// The PendingIntent helpers use this context, so they need onCreate to have run.
		context = this;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("DownloadService", "onStart...");
		int command = 0;
		try {
			// A null intent throws here and the start is ignored.
			command = intent.getIntExtra("type", 0);
		} catch (Exception e) {
			return;
		}

		if (command == 1) {
			this.cancelled = true;
		} else {
			// Any start other than a cancel clears the flag, so the next read loop runs again.
			this.cancelled = false;
			String url = intent.getStringExtra("url");
			String id = intent.getStringExtra("id");
			String title = intent.getStringExtra("title");

			// A URL that is already a key in downloadingTasks is ignored, so the same URL is never
			// queued twice.
			if (url != null && !downloadingTasks.containsKey(url)) {
				downloadingTasks.put(url, new Object[] { startId, id, title });
				pendingUrls.offer(url);

				// Each accepted request starts a new DownloadThread on the shared queue.
				downloadThread = new DownloadThread(this);
				downloadThread.start();
			}
		}

	}
}
