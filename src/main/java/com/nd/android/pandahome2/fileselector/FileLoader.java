/*
 * Lists a directory on the calling thread, then hands the entries to a background thread. That
 * thread copies them into an AdapterUpdater, sorts them with DirFirstSearchComparator, posts the
 * updater to the UI thread and registers it with the FileBrowser singleton. This registration is
 * what later lets FileBrowser.openDirectory refresh the same list.
 */
package com.nd.android.pandahome2.fileselector;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.List;

public class FileLoader implements Runnable {

	private Thread loaderThread;
	private List files;
	private volatile boolean running,cancelled;
	/**
	 * Held weakly so the loader does not keep a finished activity alive. If the activity has been
	 * collected, run posts nothing and attaches nothing.
	 */
	private final WeakReference activityRef;
	final Collator collator = Collator.getInstance();
	private final ArrayAdapter adapter;
	private boolean loaded ;
	private TextView pathView ;

	public FileLoader(Activity activity, ArrayAdapter adapter2 ,TextView mPath,boolean loaded) {
		activityRef = new WeakReference(activity);
		pathView = mPath ;
		adapter = adapter2 ;
		this.loaded = loaded ;

	}

	public void cancel() {
		cancelled = true;
	}



	public void load(String path, FileFilter filter) {
		files = FileBrowser.getInstance().listDirectory(path,filter);
		loaderThread = new Thread(this, "File Loader");
		try {
			loaderThread.join(5000);
		} catch (InterruptedException ignored) {
		}
		loaderThread.start();
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		running = true;

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		final Activity activity = (Activity) activityRef.get();
		final List files = this.files;

		if (files != null && !cancelled && activity != null) {			

			final int size = files.size();

			AdapterUpdater listener = new AdapterUpdater(adapter,pathView) ;

			// cancel is checked between entries, so a cancelled load stops copying early and skips
			// the UI post.
			for (int idx = 0; idx < size && !cancelled; ++idx) {
				

				listener.addEntry((FileEntry)files.get(idx));
			
			}
			
			listener.sortEntries(new DirFirstSearchComparator(this));

			if (!cancelled) {
				activity.runOnUiThread(listener);
			}
			
			FileBrowser.getInstance().attach(activity,listener);
		}		
		
		if (!cancelled) {
				loaded = true ;
		
		}
		
		running = false;
	}
}
