/*
 * Runs wallpaper downloads in the background, one request per start intent. onStart records the
 * item in the shared pending map, raises the total count, refreshes a single notification and
 * hands the item to a DownloadStartTask on a new thread. downloadWallpaper streams the item's
 * preview URL into the wallpaper cache directory. Between chunks it checks the shared cancel map,
 * and it reports progress to the most recently registered listener. The pending and cancel maps
 * are static, keyed by display name and guarded by the class lock, while the total, completed and
 * failed counts decide the notification's text and whether it stays ongoing.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.nd.android.pandahomepro.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 动态壁纸下载服务 */
public class DynamicWallpaperDownloadService extends Service {

	/**
	 * Set true by onStart and false by onDestroy, so it tells callers whether the service has been
	 * started and not yet destroyed.
	 */
	public static boolean isRunning = false;
	/**
	 * Every notify call uses this one id, so each update replaces the previous notification
	 * instead of adding another.
	 */
	public static int notificationId = 1980;
	
	/**
	 * Makes up to four connection attempts, each with 30-second timeouts. A failure on attempts 0
	 * to 2 is dropped and retried at once, and the one on attempt 3 is rethrown, so a returned
	 * connection has always completed connect().
	 */
	private static HttpURLConnection openConnection2(String url) throws IOException {
		HttpURLConnection conn = null;
		for (int i = 0; i < 4; i++) {
			try {
				conn = (HttpURLConnection) (new URL(url)).openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.connect();
				break;
			} catch (Exception e) {
				if (i == 3)
					throw e;
			}
		}
		return conn;
	}
	
	/**
	 * Returns the live pending map, not a copy; it is null before onCreate and after onDestroy.
	 */
	public static HashMap getDownloadingMap() {
		return pendingTasks;
	}
	
	/** 下载壁纸文件，可被取消 */
	void downloadWallpaper(WallpaperInfo2 vo) {
		// Success, cancellation and failure all end in the finally block, which drops the item
		// from the pending map and passes it to the current listener. Only success adds it to the
		// download history.
		String url = vo.getPreviewUrl();
		FileOutputStream out = null;
		InputStream in = null;
		HttpURLConnection conn = null;
		File file = null;
		try {
			conn = openConnection2(url);
			in = conn.getInputStream();
			String fileName = ImageUtils.getFileName(url, true);
			File target = new File("/sdcard/PandaHome2/caches/wallpaper/" + fileName);
			String baseDir = new File("/sdcard/PandaHome2/caches/wallpaper").getCanonicalPath();
			// The file name comes from the URL, so its canonical path must stay under the cache
			// directory. A name such as "../x" resolves outside it and is rejected through the
			// failure path before any file is created.
			if (!target.getCanonicalPath().startsWith(baseDir + File.separator)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// file is assigned only after the check, so a rejected name never reaches the delete
			// in the catch block.
			file = target;
			out = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(in, 32768);
			byte[] buffer = new byte[32768];
			long downloaded = 0L;
			while (true) {
				int read = bis.read(buffer);
				// At end of stream the item gets the finish time as its category and the saved
				// file's absolute path as its source. It is then recorded in the history, counted
				// as completed and marked state 1.
				if (read == -1) {
					out.flush();
					vo.setCategory(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
					vo.setSource(file.getAbsolutePath());
					DownloadHistory.addToHistory(vo);
					synchronized (DynamicWallpaperDownloadService.class) {
						completedCount++;
					}
					vo.setState(1);
					break;
				}
				// 已被取消
				synchronized (DynamicWallpaperDownloadService.class) {
					// Checked after each read and before its chunk is written, so a cancel is
					// noticed once the current read returns. totalCount is lowered so completed
					// plus failed can still reach the total, and the cancel entry is removed so
					// the same name can be queued again.
					if ((WallpaperInfo2) cancelledTasks.get(vo.getDisplayName()) != null) {
						totalCount--;
						cancelledTasks.remove(vo.getDisplayName());
						file.delete();
						break;
					}
				}
				out.write(buffer, 0, read);
				downloaded += read;
				out.flush();
				// Progress is the running byte count, and the current listener is refreshed after
				// every chunk.
				vo.setDownloadedSize(downloaded);
				if (currentCallback != null) {
					currentCallback.onRefresh();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failure marks state 3, removes any partial file and counts toward failedCount.
			vo.setState(3);
			if (file != null && file.exists()) {
				file.delete();
			}
			synchronized (DynamicWallpaperDownloadService.class) {
				failedCount++;
			}
		} finally {
			synchronized (DynamicWallpaperDownloadService.class) {
				// Removed on every outcome, so getDownloadingMap lists only items whose download
				// has not yet ended.
				pendingTasks.remove(vo.getDisplayName());
			}
			notifyProgress(vo);
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The newly added listener becomes current, so only the latest one receives progress and
	 * completion callbacks.
	 */
	public static void addCallback(WallpaperListener c) {
		if(callbacks == null) {
			callbacks = new ArrayList();
		}
		callbacks.add(c);
		currentCallback = c;
	}
	
	/**
	 * Only records the display name; a running download sees it at its next chunk and deletes its
	 * file, and onStart clears the mark when that name is queued again.
	 */
	public static void cancelDownload(WallpaperInfo2 vo) {
		synchronized (DynamicWallpaperDownloadService.class) {
			cancelledTasks.put(vo.getDisplayName(), vo);
		}
	}
	
	/** 更新Notification */
	final void updateNotification(boolean showTextOnTicker, String snapshotTitle) {
		// A new Notification is built on every call, so flags and ticker never carry over from the
		// previous update.
		notification = new Notification();
		
		Intent dlCompleteIntent = new Intent(this, DynamicWallpaperDownloadedActivity.class);
		dlCompleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, dlCompleteIntent, 0);

		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.wp_dynamic_online_download_notify);

		rv.setImageViewResource(R.id.im_icon, android.R.drawable.stat_sys_download);
		rv.setTextViewText(R.id.tv_title, snapshotTitle);
		// The status template's {0}, {1} and {2} become the total, completed and failed counts,
		// for example 3, 1 and 0 when three items are queued and one has finished.
		rv.setTextViewText(R.id.tv_status, getString(R.string.dynamic_wallpaper_download_status)
				.replace("{0}", totalCount + "")
				.replace("{1}", completedCount + "")
				.replace("{2}", failedCount + "")
		);

		// 显示文字
		if (tickerShown) {
			// The first call always shows the add-download ticker. Later calls show it only when
			// showTextOnTicker is true and otherwise leave the ticker empty.
			notification.tickerText = "";
		}
		if (!tickerShown || showTextOnTicker) {
			notification.tickerText = getString(R.string.dynamic_wallpaper_add_download);
		}

		notification.contentIntent = contentIntent;
		notification.contentView = rv;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		// While completed plus failed differs from the total, the notification stays ongoing with
		// the system download icon. Once they match (e.g. total 3, completed 2, failed 1), the
		// flags are replaced by auto-cancel so the user can dismiss it.
		if (completedCount + failedCount != totalCount) {
			notification.icon = android.R.drawable.stat_sys_download;
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.down_ing;
		}

		notificationManager.notify(notificationId, notification);
		tickerShown = true;
	}
		
	public static void removeCallback(WallpaperListener c) {
		if(callbacks != null) {
			callbacks.remove(c);
			
			// After removal the last remaining listener, i.e. the most recently added one still
			// registered, becomes current; with none left, callbacks stop.
			int size = callbacks.size();
			if(size > 0) {
				currentCallback = (WallpaperListener)callbacks.get(size-1);
			} else {
				currentCallback = null;
			}
			
		}
	}
	
	/** 通知Progress */
	private synchronized void notifyProgress(WallpaperInfo2 vo) {
		// Synchronized on the service instance, so two workers finishing together deliver their
		// items one at a time.
		if(currentCallback != null) {
			currentCallback.onWallpaperSelected(vo);
		}
	}
	
	/** 当前的callback */
	static WallpaperListener currentCallback = null;
	
	/** 回调 */
	private static List callbacks = null;
	
	/** 待下载的数据 */
	static HashMap pendingTasks = null;
	/** 已取消的任务 */
	static HashMap cancelledTasks = null;
	
	/** Notification管理 */
	private NotificationManager notificationManager = null;
	
	/** 侦听的handler */
	Handler handler = new DynamicWallpaperDownloadHandler(this);
	
	/** 应用的Context */
	private Context appContext = null;
	
	private Notification notification = null;
	
	/** 壁纸总个数 */
	int totalCount = 0;
	/**
	 * Worker threads change these counters under the class lock; updateNotification reads them to
	 * build the status line.
	 */
	int completedCount = 0;
	int failedCount = 0;
	/**
	 * Stays false until the first notification, which decides whether the ticker text appears by
	 * default.
	 */
	private boolean tickerShown = false;
	
	String progressNotice = null;
	String completeNotice = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		
		// Each service instance gets a fresh pending map and zeroed counts; the cancel map is
		// created in onStart instead.
		pendingTasks = new HashMap();
		completedCount = 0;
		failedCount = 0;
		totalCount = 0;
		tickerShown = false;
		progressNotice = getString(R.string.dynamic_wallpaper_download_title);
		completeNotice = getString(R.string.dynamic_wallpaper_download_end);
		
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both maps and the listener list are cleared and nulled, so listeners must register again
		// after a restart, and getDownloadingMap returns null until the next onCreate.
		isRunning = false;
		synchronized (DynamicWallpaperDownloadService.class) {
			pendingTasks.clear();
			pendingTasks = null;
		}
		
		if(callbacks != null) {
			callbacks.clear();
			callbacks = null;
		}
		
		synchronized (DynamicWallpaperDownloadService.class) {
			if(cancelledTasks != null) {
				cancelledTasks.clear();
				cancelledTasks = null;
			}
		}
		
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// 标记服务正在运行
		isRunning = true;
		
		// Created lazily here and recreated on the next start after onDestroy nulls it.
		if(cancelledTasks == null) {
			cancelledTasks = new HashMap();
		}
	
		if(intent != null) {
			Serializable obj = intent.getSerializableExtra("extra_wp_vo");
			
			if(obj != null) {
				WallpaperInfo2 vo = (WallpaperInfo2)obj;
				synchronized (DynamicWallpaperDownloadService.class) {
					// A stale cancel mark for the same display name is cleared first, so a
					// re-requested wallpaper is not aborted at its first chunk.
					cancelledTasks.remove(vo.getDisplayName());
					pendingTasks.put(vo.getDisplayName(), vo);
					
					totalCount++;
				}
				updateNotification(true, progressNotice);
				
				// Each request gets its own thread, so several downloads can run at once and share
				// the counters and maps.
				new Thread(new DownloadStartTask(this, vo)).start();
			}
			
		}
		
	}
	
}
