/*
 * Runs downloads as a started service, one worker thread per item. An onStart intent carrying an
 * item whose id is not yet in the static downloadingMap adds it to the map and refreshes the
 * ongoing notification. It then gives the item a thread running a DownloadTask, recorded in
 * threads by id. downloadFile resumes into the item's file with an HTTP Range request and retries
 * broken transfers. On every exit it removes the item from both maps and broadcasts the item's
 * final state. Bound clients register Handlers, and the most recently added one receives the
 * progress pings.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FileUtils;
import com.nd.android.softmgr.util.Logger;
import com.nd.android.util.AppUtil;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class DownloadService extends Service {

	private final String tag = "DownloadService";
	private DownloadBinder binder = new DownloadBinder(this);
	private Bitmap defaultIcon;
	private CancelReceiver cancelReceiver;
	NotificationManager notificationManager;
	/**
	 * Item id to worker Thread. startDownload, downloadFile and onDestroy each change it while
	 * synchronized on the map itself.
	 */
	HashMap threads;
	private Context context;
	/**
	 * Static, so isDownloading and getDownloadStatus can read it without a service instance. It is
	 * null before onCreate and after onDestroy, which is why every static reader checks for null.
	 */
	static HashMap downloadingMap;
	private Handler handler;
	Handler serviceHandler = new ServiceHandler(this);
	/**
	 * Registered client Handlers, ordered by when each was last added; handler always mirrors the
	 * last entry.
	 */
	private List handlers;
	private Notification notification;

	public static boolean isDownloading() {
		if (downloadingMap != null && downloadingMap.size() > 0)
			return true;
		return false;
	}

	/**
	 * 获取下载项的当前状态
	 */
	public static int getDownloadStatus(Context context, DownloadItem item) {
		if (downloadingMap != null) {
			DownloadItem downloadedItem = (DownloadItem)downloadingMap.get(item.getId());
			if (downloadedItem != null)
				return downloadedItem.getState();
		}
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(item.getPackageName(), 0);
			if (info != null) {
				// A non-numeric version code throws here, and the catch below sends it to the
				// file-only fallback.
				int dl_vc = Integer.parseInt(item.getVersionCode());
				int status = -1;
				int installedVC = info.versionCode;
				if (installedVC >= dl_vc)
					status = 40003;
				else if (FileUtil.fileExists(item.getFilePath()))
					status = 40001;
				else if(installedVC<dl_vc){
					status = 40004;
				}
				// Installed at the offered version or newer stays 40003; an older one keeps 40001 or 40004 above.
				if (installedVC >= dl_vc && AppUtil.isPackageInstalled(context, info.packageName)) {
					status = 40003;
				}
				return status;
			}
		} catch (Exception e) {
		}
		if (FileUtil.fileExists(item.getFilePath())) {
			return 40001;
		}
		return -1;
	}

	/**
	 * 创建URL连接
	 */
	private HttpURLConnection createConnection(String url) {
		HttpURLConnection connection = null;
		try {
			URL cUrl = new URL(url);
			connection = (HttpURLConnection) cUrl.openConnection();
			connection.setDoInput(true);
			/**
			 * 0.设置连接一致等待2分钟，2分钟连接不上放弃连接 1.设置开始读取的连接等待1分钟，1分钟读取不到则放弃连接
			 */
			connection.setConnectTimeout(1000 * 60 * 2);
			// A read stalled past this limit throws, and downloadFile counts that as an error to
			// retry.
			connection.setReadTimeout(1000 * 60 * 1);
		} catch (Exception e) {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return connection;
	}

	/**
	 * 发送广播，更新状态
	 */
	private void broadcastStatus(DownloadItem item) {
		// Receivers for this action, such as DownloadedActivity's StatusReceiver, get the whole
		// item as a serializable extra.
		Intent broadcast = new Intent("download.status.change.receiver");
		broadcast.putExtra("extra_downloaditem", item);
		context.sendBroadcast(broadcast);
	}

	/**
	 * 打开软件管理界面的通知
	 */
	private void showNotification(boolean isFirst) {
		String appName = getString(R.string.soft_mgr_app_name);
		// {0} becomes the number of in-flight items; with three entries the text shows 3.
		String message = getString(R.string.common_download_notify).replace("{0}", "" + downloadingMap.size());
		String title = "【" + appName + "】" + getString(R.string.common_download_tip);
		String text = message + "，" + getString(R.string.soft_mgr_click_look);
		Intent intent = new Intent(this, DownloadMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		if (isFirst) {
			notification = new Notification(R.drawable.soft_mgr_download_icon, message, System.currentTimeMillis());
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.number = downloadingMap.size();
			notification.setLatestEventInfo(context, title, text, contentIntent);
		} else {
			notification.number = downloadingMap.size();
			notification.setLatestEventInfo(context, title, text, contentIntent);
		}
		notificationManager.notify(1980, notification);
	}

	/**
	 * 返回已下载的文件长度，文件不存在时新建
	 */
	private long prepareFile(String filepath) {
		long offset = 0;
		File file = FileUtils.ensureParentDirs(filepath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			offset = file.length();
		}
		return offset;
	}

	/**
	 * 下载文件
	 */
	final void downloadFile(DownloadItem item) {
		String url = item.getUrl();
		long responseLength = 0;
		long offset = 0;
		byte[] buf = new byte[8192];
		long lengthPerFlush = 0;
		RandomAccessFile outputStream = null;
		InputStream in = null;
		HttpURLConnection connection = null;
		int errorTimes = 0;
		boolean errorHappen = false;
		try {
			Logger.debug(tag, "/*****************************/");
			Logger.debug(tag, "filepath=" + item.getFilePath());
			offset = prepareFile(item.getFilePath());
			connection = createConnection(url);
			// Offset 0 asks for the whole file, and a positive offset asks only for the remainder.
			connection.setRequestProperty("RANGE", "bytes=" + offset + "-");
			connection.connect();
			responseLength = connection.getContentLength();
			Logger.debug(tag, "totalsize=" + responseLength);
			// getContentLength is -1 when the server omits the length, and that value decides how
			// end-of-stream is handled below.
			item.setTotalSize(responseLength);
			outputStream = new RandomAccessFile(item.getFilePath(), "rw");
			// Only a 206 reply continues the partial file. Any other reply to a resume carries the
			// body from byte 0, so the file is truncated and writing restarts at the start.
			if (offset > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				offset = 0;
				outputStream.setLength(0);
			}
			outputStream.seek(offset);
			in = connection.getInputStream();
			int readCount = 0;
			while (true) {
				// errorTimes counts reconnect attempts over the whole download and is never reset
				// by success. The error that follows a third attempt throws here, and the outer
				// catch marks the item failed.
				if (errorHappen && errorTimes >= 3) {
					throw new IOException("download failed after retries");
				}
				if (errorHappen && errorTimes < 3) {
					try {
						errorTimes++;
						connection = createConnection(url);
						// The offset is re-read from the file length, because every byte written
						// before the break is already on disk.
						offset = prepareFile(item.getFilePath());
						connection.setRequestProperty("RANGE", "bytes=" + offset + "-");
						connection.connect();
						in = connection.getInputStream();
						if (offset > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
							offset = 0;
							outputStream.setLength(0);
							// lengthPerFlush is reset only in this restart-from-zero case; a 206
							// retry keeps counting from its previous value.
							lengthPerFlush = 0;
							item.setTotalSize(connection.getContentLength());
						}
						outputStream.seek(offset);
						errorHappen = false;
					} catch (Exception ee) {
						try {
							Logger.error(tag, "get responseCode fail");
							errorHappen = true;
							Thread.sleep(1000);
							in.close();
							connection.disconnect();
						} catch (InterruptedException ie) {
							// An interrupt during the pause is rethrown to the outer catch, which
							// records it as a cancel with state -1.
							throw ie;
						} catch (Exception eee) {
						}
						continue;
					}
				}
				try {
					readCount = in.read(buf, 0, buf.length);
					if (readCount > 0) {
						outputStream.write(buf, 0, readCount);
						lengthPerFlush = lengthPerFlush + readCount; 
						offset = offset + readCount; 
						// Progress is pushed once at least 2048 bytes have built up past the last
						// reported value, or at the exact end. With 4096 last reported, the next
						// report happens at 6144 bytes or later.
						if (lengthPerFlush - item.getProgress() >= 2048 || lengthPerFlush == item.getTotalSize()) {
							item.setProgress(lengthPerFlush);
							notifyProgress(item);
						}
						// The item is persisted with its timestamp before its state becomes 40001.
						if (lengthPerFlush == item.getTotalSize()) {
							String dstr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
							item.setDownloadTime(dstr);
							persistItem(item);
							item.setState(40001);
							return;
						}
					} else if (readCount < 0) {
						// End-of-stream with a known size before the count matches goes through
						// the error and retry path. Only an unknown size of -1 treats
						// end-of-stream as completion.
						if (item.getTotalSize() >= 0) {
							throw new IOException("stream ended early");
						}
						String dstr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
						item.setDownloadTime(dstr);
						persistItem(item);
						item.setState(40001);
						return;
					}
				} catch (Exception e) {
					try {
						Logger.error(tag, "get responseCode fail");
						errorHappen = true;
						Thread.sleep(1000);
						in.close();
						connection.disconnect();
					} catch (InterruptedException ie) {
						throw ie;
					} catch (Exception ee) {
					}
					continue;
				}
				// Checked after each chunk written. An interrupt from onDestroy ends the loop here
				// as a cancel.
				if (Thread.currentThread().isAlive() && !Thread.currentThread().isInterrupted()) {
					continue;
				} else {
					Logger.debug(tag, "run.......InterruptedException.");
					throw new InterruptedException();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Both outcomes delete the partial file, so a later download of the item starts from
			// byte 0.
			if (!(e instanceof InterruptedException)) {
				item.setState(40002);
			} else {
				item.setState(-1);
			}
			File file = new File(item.getFilePath());
			if (file != null && file.exists())
				file.delete();
		} finally {
			// Local copies are null-checked because onDestroy sets these fields to null while
			// workers may still be finishing.
			HashMap map = downloadingMap;
			if (map != null)
				map.remove(item.getId());
			HashMap threadMap = threads;
			if (threadMap != null) {
				synchronized (threadMap) {
					threadMap.remove(item.getId());
				}
			}
			// Broadcasts on every exit, including success, after the map removal, so a receiver
			// calling isDownloading sees the item gone.
			broadcastStatus(item);
			try {
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				if (in != null) {
					in.close();
					in = null;
				}
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates fresh maps and cancels any leftover notification 1980. It also registers
	 * CancelReceiver for receiver_cancel_download, which onDestroy unregisters.
	 */
	private void initialize() {
		context = this;
		Resources resources = context.getResources();
		Drawable drawable = resources.getDrawable(R.drawable.soft_mgr_defualt_icon);
		defaultIcon = ((BitmapDrawable) drawable).getBitmap();
		downloadingMap = new HashMap();
		threads = new HashMap();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1980);
		cancelReceiver = new CancelReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_cancel_download");
		registerReceiver(cancelReceiver, filter);
	}

	/**
	 * Cancelled items (-1) get no notification. For 40001, a tap opens the package installer on
	 * the file; for 40002, a tap opens the manager screen and the status is drawn in red. The icon
	 * comes from the icon file, else the installed app icon, else the default. The notification id
	 * is the item id parsed as an int, so each item gets its own entry and a non-numeric id
	 * throws.
	 */
	final void showInstallNotification(DownloadItem item) {
		if (item.getState() != -1) {
			Notification n = new Notification();
			Intent intent = null;
			File apkfile = new File(item.getFilePath());
			Uri uri = Uri.fromFile(apkfile);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PackageManager pm = getPackageManager();
			Bitmap icon = BitmapFactory.decodeFile(item.getIconPath());
			if (icon == null) {
				try {
					Drawable appd = pm.getApplicationIcon(item.getPackageName());
					if (appd != null)
						icon = ((BitmapDrawable) appd).getBitmap();
				} catch (Exception e) {
				}
			}
			if (icon == null) {
				icon = defaultIcon;
			}
			RemoteViews view = new RemoteViews(getPackageName(), R.layout.download_notify);
			view.setImageViewBitmap(R.id.im_icon, icon);
			view.setTextViewText(R.id.tv_title, item.getName());
			String scrollText = "";
			String status = "";
			// Any other state leaves both texts empty and keeps the installer intent.
			if (item.getState() == 40001) {
				scrollText = item.getName() + "," + getString(R.string.common_download_ended);
				status = getString(R.string.common_download_ended) + "，" + getString(R.string.soft_mgr_click_install);
			} else if (item.getState() == 40002) {
				scrollText = item.getName() + "," + getString(R.string.common_download_failed);
				status = getString(R.string.common_download_failed);
				view.setTextColor(R.id.tv_status, 0xffff0000);
				intent = new Intent(this, DownloadMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
			view.setTextViewText(R.id.tv_status, status);
			n.tickerText = scrollText;
			n.contentIntent = contentIntent;
			n.contentView = view;
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.icon = R.drawable.soft_mgr_upgrade_icon;
			if (notificationManager != null && n != null) {
				int id = Integer.parseInt(item.getId());
				notificationManager.notify(id, n);
			}
		}
	}

	/**
	 * 更新进度
	 */
	private void notifyProgress(DownloadItem item) {
		if (handler != null)
			handler.sendEmptyMessage(0);
	}

	/**
	 * 持久化下载项
	 */
	private void persistItem(DownloadItem item) {
		if (!DownloadHistoryStore.containsItem(item))
			DownloadHistoryStore.saveItem(item);
	}

	/**
	 * Returns a new list of the map's values in the map's iteration order; it is empty, never
	 * null, when nothing is in flight.
	 */
	public List getDownloadingList() {
		List downloadingList = new ArrayList();
		if (downloadingMap != null && downloadingMap.size() > 0) {
			downloadingList = new ArrayList();
			Set set = downloadingMap.keySet();
			for (Iterator it = set.iterator(); it.hasNext();) {
				String key = (String) it.next();
				downloadingList.add((DownloadItem) downloadingMap.get(key));
			}
			return downloadingList;
		} else {
			return downloadingList;
		}
	}

	/**
	 * Re-adding an existing Handler moves it to the end, making it the one that receives progress.
	 */
	public void addHandler(Handler h) {
		if (handlers == null) {
			handlers = new ArrayList();
		}
		if (handlers.contains(h)) {
			handlers.remove(h);
		}
		handlers.add(h);
		handler = h;
	}

	/**
	 * After removal, the handler added most recently before it takes over, or none remains.
	 */
	public void removeHandler(Handler h) {
		if (handlers != null) {
			handlers.remove(h);
			int size = handlers.size();
			if (size > 0) {
				handler = (Handler) handlers.get(size - 1);
			} else {
				handler = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.d(tag, "DownloadService bind");
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(tag, "service create");
		initialize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cancelReceiver);
		downloadingMap.clear();
		downloadingMap = null;
		if (handlers != null) {
			handlers.clear();
			handlers = null;
		}
		if (threads != null) {
			synchronized (threads) {
				for (Iterator it = threads.values().iterator(); it.hasNext();) {
					((Thread) it.next()).interrupt();
				}
				threads.clear();
			}
			threads = null;
		}
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(tag, "DownloadService rebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			DownloadItem item = (DownloadItem) intent.getSerializableExtra("extra_downloaditem");
			if (item != null && downloadingMap.get(item.getId()) == null) {
				downloadingMap.put(item.getId(), item);
				showNotification(true);
				startDownload(item);
			}
		}
	}

	private void startDownload(DownloadItem item) {
		// The state is set and broadcast before the thread starts, so listeners see the item
		// queued even before any bytes arrive.
		item.setState(0x9c40);
		broadcastStatus(item);
		Thread thread = new Thread(new DownloadTask(this,item));
		synchronized (threads) {
			threads.put(item.getId(), thread);
		}
		thread.start();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(tag, "DownloadService unbind");
		return super.onUnbind(intent);
	}

	/**
	 * Hands the bound client the running service.
	 */
	public static class DownloadBinder extends Binder {
		private final DownloadService service;

		DownloadBinder(DownloadService service) {
			this.service = service;
		}

		public DownloadService getService() {
			return service;
		}
	}
}
