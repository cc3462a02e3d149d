/*
 * Loads one directory into an adapter. start lists the path on the caller's thread, adding the
 * third-party icon entry at the top of /sdcard, then starts a background thread. That thread's run
 * copies the entries into an AdapterUpdater, sorts them, posts it to the UI thread and hands it to
 * the FileNavigator for later navigation. cancel stops both the copying and the posting.
 */
package com.nd.android.pandahome2.fileselector;

import android.app.Activity;
import android.os.Process;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件加载器
 * 
 */
public class FileLoaderTask implements Runnable {
	/** 文件排序器 */
	final Collator collator = Collator.getInstance();

	private Thread thread;
	private List pending;

	/**
	 * The reference is weak, so a pending load does not keep a closed activity alive; a cleared
	 * reference skips the UI update.
	 */
	private final WeakReference activityRef;
	private final ArrayAdapter adapter;

	private TextView pathText;
	private boolean loaded;
	private volatile boolean running;
	private volatile boolean cancelled;

	/**
	 * 构造器
	 * 
	 * @param act
	 * @param adapter
	 * @param pathView
	 * @param loaded
	 */
	public FileLoaderTask(Activity act, ArrayAdapter adapter, TextView pathView,
			boolean loaded) {
		this.activityRef = new WeakReference(act);
		pathText = pathView;
		this.adapter = adapter;
		this.loaded = loaded;
	}

	/**
	 * 取消
	 */
	public void cancel() {
		this.cancelled = true;
	}

	/**
	 * 开始加载
	 * 
	 * @param path
	 */
	public void start(String path, FileFilter filter) {
		// Listing runs on the calling thread, and run() only sorts and posts. Each call starts a
		// new pending list, so only this path's entries are shown.
		pending = new ArrayList();
		if ("/sdcard".equalsIgnoreCase(path)
				|| "/sdcard/".equalsIgnoreCase(path)) {
			// 9: 第三方图标入口
			FileEntry entry = new FileEntry(9);
			pending.add(entry);
		}
		pending.addAll(FileNavigator.getInstance().listFiles(
				path, filter));
		thread = new Thread(this, "File Loader");
		try {
			thread.join(5000);
		} catch (InterruptedException e) {
		}
		thread.start();
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		running = true;
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Activity activity = (Activity) activityRef.get();

		final List entries = pending;
		if (entries != null && !cancelled) {
			final int count = entries.size();
			AdapterUpdater updater = new AdapterUpdater(adapter, pathText);
			// cancelled is volatile, so a cancel issued from the UI thread stops the copy between
			// entries.
			for (int i = 0; i < count && !cancelled; i++) {
				updater.addEntry((FileEntry) entries.get(i));
			}
			updater.sortEntries(new LoaderEntryComparator(this));
			if (!cancelled && activity != null) {
				activity.runOnUiThread(updater);
			}
			// The updater is attached even when it was not posted, so the navigator's later
			// openEntry calls fill the same adapter and path view.
			FileNavigator.getInstance().attach(activity, updater);
		}
		if (!cancelled) {
			loaded = true;
		}
		running = false;
	}
}
