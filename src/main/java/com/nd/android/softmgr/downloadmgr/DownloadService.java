package com.nd.android.softmgr.downloadmgr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FileUtils;
import com.nd.android.softmgr.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Downloads the software manager's APKs one after another. A task comes in the start intent under
 * "extra_downloaditem"; its state (the progress field) goes 40000 running, 40005 paused, 40001 done,
 * 40002 failed, -1 cancelled, and each change is broadcast as "download.status.change.receiver" with
 * the task. The file is saved as /sdcard/PandaHome2/caches/downloads/package-versionCode.apk (the
 * task's source URL) and a stopped download resumes where the file ends. Finished tasks go to the
 * download history; unfinished ones are stored to be resumed when the software manager starts.
 */
public class DownloadService extends Service {
	private static final String TAG = "DownloadService";

	/**
	 * The queued tasks in order, the running one first; null while the service is not running.
	 */
	public static List downloadItems;

	private static DownloadService instance;

	NotificationManager notificationManager;
	private Handler serviceHandler = new ServiceHandler(this);
	private Handler callback;
	private DownloadTask running;
	private final DownloadBinder binder = new DownloadBinder(this);
	private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadTask task = (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
			if (task != null) {
				cancel(task);
			}
		}
	};

	/**
	 * The file the task's APK is saved to.
	 */
	static String targetPath(DownloadTask task) {
		return "/sdcard/PandaHome2/caches/downloads/" + new File(task.getPackageName() + "-" + task.getVersionCode() + ".apk").getName();
	}

	private static DownloadTask queued(DownloadTask task) {
		if (downloadItems != null) {
			synchronized (downloadItems) {
				for (Object o : downloadItems) {
					DownloadTask t = (DownloadTask) o;
					if (t.getTaskId().equals(task.getTaskId())) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The state of the task: its queue state while queued (40000 or 40005); else 40003 when the
	 * package is installed at this version or newer, 40001 when its APK is downloaded (the task then
	 * names that file as its source URL, which the installer opens), 40004 when an older version is
	 * installed, -1 otherwise.
	 */
	public static int getItemStatus(Context context, DownloadTask task) {
		DownloadTask q = queued(task);
		if (q != null) {
			return q.getProgress();
		}
		int versionCode = 0;
		try {
			versionCode = Integer.parseInt(task.getVersionCode());
		} catch (Exception e) {
		}
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(task.getPackageName(), 0);
		} catch (Exception e) {
		}
		if (info != null && info.versionCode >= versionCode) {
			return 40003;
		}
		if (FileUtils.exists2(targetPath(task)) && DownloadHistory.containsTask(task)) {
			task.setSourceUrl(targetPath(task));
			return 40001;
		}
		if (info != null) {
			return 40004;
		}
		return -1;
	}

	public static boolean isDownloading(DownloadTask task) {
		return queued(task) != null;
	}

	/**
	 * Stops the task's download where it is (40005); it stays queued.
	 */
	public static void pauseDownload(DownloadTask task, Context context) {
		DownloadTask q = queued(task);
		if (q != null) {
			q.setProgress(40005);
			task.setProgress(40005);
			broadcast(context, q);
		}
	}

	/**
	 * Runs a paused task again, after the one running now.
	 */
	public static void resumeDownload(DownloadTask task, Context context) {
		DownloadTask q = queued(task);
		if (q != null) {
			q.setProgress(40000);
			task.setProgress(40000);
			broadcast(context, q);
			if (instance != null && instance.running == null) {
				startDownload(instance, false);
			}
		} else {
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("extra_downloaditem", task);
			context.startService(intent);
		}
	}

	/**
	 * Starts the first queued task that is not paused, unless one is running; first is true for the
	 * first task of the service, whose start also shows the ongoing notification.
	 */
	public static void startDownload(DownloadService service, boolean first) {
		if (service.running != null || downloadItems == null) {
			return;
		}
		DownloadTask next = null;
		synchronized (downloadItems) {
			for (Object o : downloadItems) {
				DownloadTask t = (DownloadTask) o;
				if (t.getProgress() == 40000) {
					next = t;
					break;
				}
			}
		}
		if (next == null) {
			return;
		}
		service.running = next;
		service.showOngoingNotification();
		Thread thread = new Thread(new DownloadRunnable(service, next));
		thread.setUncaughtExceptionHandler(new ServiceExceptionHandler(service));
		thread.start();
	}

	static void broadcast(Context context, DownloadTask task) {
		Intent intent = new Intent("download.status.change.receiver");
		intent.putExtra("extra_downloaditem", task);
		context.sendBroadcast(intent);
	}

	/**
	 * The queued tasks, the running one first.
	 */
	public List getDownloadList() {
		List list = new ArrayList();
		if (downloadItems != null) {
			synchronized (downloadItems) {
				list.addAll(downloadItems);
			}
		}
		return list;
	}

	/**
	 * The handler told (message 0) as the running download advances.
	 */
	public void registerCallback(Handler handler) {
		this.callback = handler;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		downloadItems = new ArrayList();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		registerReceiver(cancelReceiver, new IntentFilter("receiver_cancel_download"));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadTask task = intent == null ? null : (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
		if (task != null) {
			DownloadTask q = queued(task);
			if (q == null) {
				task.setSourceUrl(targetPath(task));
				task.setProgress(40000);
				synchronized (downloadItems) {
					downloadItems.add(task);
				}
				new DownloadTaskStore(this, 0).saveTask(task);
				broadcast(this, task);
			} else if (q.getProgress() != 40000) {
				q.setProgress(40000);
				broadcast(this, q);
			}
			startDownload(this, running == null);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(cancelReceiver);
		if (downloadItems != null) {
			synchronized (downloadItems) {
				for (Object o : downloadItems) {
					((DownloadTask) o).setProgress(40005);
				}
			}
		}
		downloadItems = null;
		instance = null;
		super.onDestroy();
	}

	private void cancel(DownloadTask task) {
		DownloadTask q = queued(task);
		if (q == null) {
			return;
		}
		synchronized (downloadItems) {
			downloadItems.remove(q);
		}
		q.setProgress(-1);
		new DownloadTaskStore(this, 0).deleteTask(q.getTaskId());
		if (q != running) {
			new File(targetPath(q)).delete();
		}
		broadcast(this, q);
		if (downloadItems.isEmpty() && running == null) {
			notificationManager.cancel(1980);
			stopSelf();
		}
	}

	private void showOngoingNotification() {
		Intent intent = new Intent(this, DownloadMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String text = getString(R.string.common_on_downloading) + "(" + downloadItems.size() + ")";
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.soft_mgr_download_icon)
				.setContentTitle(getString(R.string.common_download_tip)).setContentText(text).setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)).build();
		notificationManager.notify(1980, n);
	}

	/**
	 * Tells the end of a download: tapping a finished one opens the installer; id is the task id.
	 */
	void showResultNotification(DownloadTask task) {
		if (task.getProgress() != 40001 && task.getProgress() != 40002) {
			return;
		}
		Intent intent;
		String text;
		if (task.getProgress() == 40001) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(task.getSourceUrl())), "application/vnd.android.package-archive");
			text = getString(R.string.common_download_ended);
		} else {
			intent = new Intent(this, DownloadMainActivity.class);
			text = getString(R.string.common_download_failed);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.soft_mgr_download_icon).setContentTitle(task.getName())
				.setContentText(text).setTicker(task.getName() + "," + text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)).build();
		notificationManager.notify(notificationId(task.getTaskId()), n);
	}

	/** A task's notice id: its task id parsed as an int, or the id's hash code when it is not a number. */
	public static int notificationId(String taskId) {
		try {
			return Integer.parseInt(taskId);
		} catch (NumberFormatException e) {
			return taskId.hashCode();
		}
	}

	/**
	 * Fetches the task's file on a worker thread, from where the file ends.
	 */
	void download(DownloadTask task) {
		HttpURLConnection connection = null;
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			File file = FileUtils.ensureParentDirs(task.getSourceUrl());
			long offset = file.exists() ? file.length() : 0;
			connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			connection.setConnectTimeout(60000);
			connection.setReadTimeout(60000);
			if (offset > 0) {
				connection.setRequestProperty("RANGE", "bytes=" + offset + "-");
			}
			connection.connect();
			int code = connection.getResponseCode();
			if (code != 200 && code != 206) {
				throw new java.io.IOException("HTTP " + code);
			}
			if (code == 200) {
				offset = 0;
			}
			long length = connection.getContentLength();
			if (length >= 0) {
				task.setTotalSize(offset + length);
			}
			out = new RandomAccessFile(file, "rw");
			out.setLength(offset);
			out.seek(offset);
			in = connection.getInputStream();
			byte[] buf = new byte[8192];
			long done = offset;
			for (int n; (n = in.read(buf)) > 0;) {
				if (task.getProgress() != 40000) {
					// paused or cancelled: the file keeps what came so far
					return;
				}
				out.write(buf, 0, n);
				done += n;
				task.setDownloadedSize(done);
				if (callback != null) {
					callback.sendEmptyMessage(0);
				}
			}
			if (task.getTotalSize() <= 0) {
				task.setTotalSize(done);
			}
			task.setMd5(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			task.setProgress(40001);
			DownloadHistory.addTask(task);
		} catch (Exception e) {
			Logger.error(TAG, String.valueOf(e));
			task.setProgress(40002);
			serviceHandler.sendMessage(serviceHandler.obtainMessage(201, task));
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (connection != null) {
				connection.disconnect();
			}
			finish(task);
		}
	}

	private void finish(DownloadTask task) {
		if (downloadItems == null) {
			return;
		}
		if (task.getProgress() == -1) {
			new File(task.getSourceUrl()).delete();
		} else {
			broadcast(this, task);
		}
		if (task.getProgress() == 40001 || task.getProgress() == 40002) {
			synchronized (downloadItems) {
				downloadItems.remove(task);
			}
			new DownloadTaskStore(this, 0).deleteTask(task.getTaskId());
		}
		running = null;
		boolean more = false;
		synchronized (downloadItems) {
			for (Object o : downloadItems) {
				more |= ((DownloadTask) o).getProgress() == 40000;
			}
		}
		if (task.getProgress() == 40001 || task.getProgress() == 40002 || !more) {
			serviceHandler.sendMessage(serviceHandler.obtainMessage(202, task));
		} else {
			serviceHandler.post(new Runnable() {
				public void run() {
					startDownload(DownloadService.this, false);
				}
			});
		}
	}

	/**
	 * Runs one download of the service.
	 */
	private static class DownloadRunnable implements Runnable {
		private final DownloadService service;
		private final DownloadTask task;

		DownloadRunnable(DownloadService service, DownloadTask task) {
			this.service = service;
			this.task = task;
		}

		public void run() {
			service.download(task);
		}
	}
}
