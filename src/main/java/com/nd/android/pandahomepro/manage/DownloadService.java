package com.nd.android.pandahomepro.manage;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.pandahomepro.db.DatabaseHelper;
import com.nd.android.pandahomepro.manage.shop.ThemeShopLocalThemeActivity;
import com.nd.android.pandahomepro.manage.shop.ThemeShopThemeDetailActivity;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DateUtil;
import com.nd.android.util.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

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

	private static boolean downloading = false;
	private DownloadThread downloadThread = null;
	private boolean cancelled = false;

	private Handler handler = new DownloadHandler(this);

	private static int bufferSize = 1024;
	static HashMap downloadingUrls = new HashMap();

	static PendingIntent getThemeDetailIntent(DownloadService service, String themeId) {
		Intent intent = new Intent(service.context, ThemeShopThemeDetailActivity.class);
		intent.putExtra("themeid", themeId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static void logDownload(DownloadService service, String id, String themeId) {
		Log.d("DownloadService", "logDown...");
		DatabaseHelper db = new DatabaseHelper(service);
		Cursor cursor = db.query("select * from DOWN_LOG where id ='" + escapeSql(id) + "'");
		String sql;
		if (cursor != null && cursor.getCount() > 0) {
			sql = String.format("update DOWN_LOG set TIME = '%s', ThemeID='%s' where ID='%s'",
					DateUtil.getCurrentTime(), escapeSql(themeId), escapeSql(id));
		} else {
			sql = String.format("insert into DOWN_LOG values('%s','%s','%s')",
					escapeSql(id), escapeSql(themeId), DateUtil.getCurrentTime());
		}
		if (cursor != null) {
			cursor.close();
		}
		db.execute(sql);
		db.close();
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	public static boolean isDownloading(String url) {
		return downloadingUrls.containsKey(url);
	}

	static PendingIntent getLocalThemeIntent(DownloadService service) {
		Intent intent = new Intent(service.context, ThemeShopLocalThemeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static PendingIntent getApplyThemeIntent(DownloadService service, String themeId) {
		Intent intent = new Intent("nd.panda.theme.apply");
		intent.putExtra("type", 13);
		intent.putExtra("themeid", themeId);
		return PendingIntent.getBroadcast(service.context, 0, intent, 0);
	}

	static String downloadFile(String url, String savefile) {
		Log.d("DownloadService", "downloadFile:" + url);
		byte[] b = new byte[bufferSize];

		if (url.contains(".aspx")) {
			try {
				final HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 4000);
				HttpConnectionParams.setSoTimeout(httpParams, 4000);
				HttpConnectionParams.setSocketBufferSize(httpParams,
						8192);
				HttpClientParams.setRedirecting(httpParams, false);
				HttpClient client = new DefaultHttpClient(httpParams);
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
				ActivityHelper.log("down load filePath=" + savefile);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		HttpURLConnection urlConn = null;
		String tempFile = null;
		try {
			URL myURL = new URL(DeviceUtil.encodeUrl(url));
			urlConn = (HttpURLConnection) myURL.openConnection();
			urlConn.connect();

			BufferedInputStream bis = new BufferedInputStream(urlConn
					.getInputStream());
			File f = new File(savefile);
			tempFile = savefile + ".temp";
			FileOutputStream fops = new FileOutputStream(tempFile);

			int len;
			while ((len = bis.read(b)) != -1) {
				fops.write(b, 0, len);
			}

			fops.close();
			bis.close();

			File temp_f = new File(tempFile);
			RandomAccessFile rf = new RandomAccessFile(temp_f, "rw");
			long fsize = rf.length();
			if (fsize >= 1024 * 10) {
				temp_f.renameTo(f);
			} else {
				throw new Exception();
			}

		} catch (Exception e) {
			if (tempFile != null && new File(tempFile).exists()) {
				new File(tempFile).delete();
			}
			Log.e("DownloadService", "downfile:" + url + ",Exception:" + e);
			return null;
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return savefile;
	}

	static String getFileName(String url) {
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
		return null;
	}

	Context context;

	@Override
	public void onCreate() {
		setForeground(true);
		context = this;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("DownloadService", "onStart...");
		int command = 0;
		try {
			command = intent.getIntExtra("type", 0);
		} catch (Exception e) {
			return;
		}

		if (command == 1) {
			this.cancelled = true;
		} else {
			this.cancelled = false;
			String url = intent.getStringExtra("url");
			String id = intent.getStringExtra("id");
			String title = intent.getStringExtra("title");

			if (url != null && !downloadingUrls.containsKey(url)) {
				downloadingUrls.put(url, new Object[] { startId, id, title });

				downloadThread = new DownloadThread(this, url);
				downloadThread.start();
			}
		}

	}
}
