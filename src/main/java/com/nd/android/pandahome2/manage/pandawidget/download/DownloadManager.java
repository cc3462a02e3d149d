/*
 * Process-wide registry that maps a widget package name to the thread downloading it, so the
 * preview screen can interrupt a running download. WidgetDownloadService registers threads, and
 * WidgetNotifier removes them on success, failure or cancel; cancelDownload only interrupts and
 * leaves removal to those callers.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import java.util.Hashtable;

public class DownloadManager {
	private static DownloadManager instance = new DownloadManager();

	private Hashtable threads = new Hashtable();

	private DownloadManager() {

	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void cancelDownload(String key) {
		if (threads!=null) {
			Thread thread = getThread(key);
			if (thread != null) {
				thread.interrupt();
			}
		}
	}

	public void putThread(String key, Thread thread) {
		System.out.println("key="+key);
		if (key != null && thread != null) {
			// A second put under the same package name replaces the earlier thread, so
			// cancelDownload then reaches only the newest one.
			threads.put(key, thread);
		}
	}

	public Thread getThread(String key) {
		Thread thread = null;
		if (key != null&&threads!=null) {
			thread = (Thread) threads.get(key);
		}
		return thread;
	}

	public void removeThread(String key) {
		if (key != null&&threads!=null) {
			threads.remove(key);
		}
	}
}
