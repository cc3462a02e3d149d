/*
 * Background service that queues download requests arriving as start intents and lets a worker
 * thread turn each one into a DownloadService start. onStartCommand wraps the intent extras in a
 * DownloadTask. The worker resolves the task's XML into a URL with resolveDownloadUrl, and
 * ServiceHandler then calls startDownload on the main thread. A start intent carrying the stop
 * extra sets stopRequested, and the worker then drains the queue and asks the handler to stop the
 * service. The fields running, stopRequested and taskQueue are shared between the main and worker
 * threads.
 */
package com.nd.android.util.payment.space;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nd.android.pandahome2.manage.DownloadService;
import com.nd.android.util.xml.tree.TreeNode;
import com.nd.android.util.xml.tree.TreeParser;
import com.nd.android.util.xml.tree.TreeQuery;
import com.nd.android.util.xml.tree.error.XmlFormatException;
import com.nd.android.util.xml.tree.error.XmlParseException;
import com.nd.android.util.xml.tree.error.XmlPathException;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LittlePayService extends Service {
	
	private final IBinder binder = new LittlePayBinder(this);
	boolean stopRequested;
	
	/**
	 * The queue is created in onCreate, before the worker is started, so the worker never sees it
	 * null.
	 */
	LinkedBlockingQueue taskQueue = null;
	boolean running = true;
	Handler handler = new ServiceHandler(this);
	private Thread worker = new DownloadQueueThread(this);

	/**
	 * Returns the first downloadUrl only when the result code is "0"; any other code, or no
	 * downloadUrl node, gives null.
	 */
	final String resolveDownloadUrl(String xml)
			throws XmlParseException, XmlFormatException, XmlPathException {
		String downloadUrl = null;

		TreeNode tree = TreeParser.parse(xml);
		String code = TreeQuery.query(tree, "result.resultState.code")
				.get(0).getValue();
		if (code.equals("0")) {
			List<TreeNode> nodeList = TreeQuery.query(tree, "result.data.item.downloadUrl");
			if (nodeList != null && !nodeList.isEmpty())
				downloadUrl = nodeList.get(0).getValue();
		}

		return downloadUrl;
	}

	final void startDownload(String url, String themeId, String title) {
		Intent downloadIntent = new Intent(this, DownloadService.class);
		downloadIntent.putExtra("count", 1);
		downloadIntent.putExtra("url", url);
		downloadIntent.putExtra("id", themeId);
		downloadIntent.putExtra("title", title);
		startService(downloadIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		stopRequested = false;
		taskQueue = new LinkedBlockingQueue();
		worker.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This only flags the loop; a worker blocked in take or sleep keeps waiting until it
		// wakes.
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restarts an ended worker, for example after a drained stop, and clears the old stop flag
		// first so the new loop does not exit at once.
		if (!worker.isAlive()) {
			stopRequested = false;
			worker = new DownloadQueueThread(this);
			worker.start();
		}

		if (intent == null)
			return super.onStartCommand(intent, flags, startId);

		if (intent.getBooleanExtra("stop", false)) {
			stopRequested = true;
			// wakes the worker if it waits on an empty queue, so it sees the request
			worker.interrupt();
			return super.onStartCommand(intent, flags, startId);
		}

		String action = intent.getStringExtra("ndaction");
		String themeId = intent.getStringExtra("themeid");
		String title = intent.getStringExtra("title");

		// Intents without an ndaction extra enqueue nothing.
		if (action != null) {
			DownloadTask task = new DownloadTask(this);
			task.action = action;
			task.title = title;
			task.themeId = themeId;
			task.retryCount = 0;
			try {
				taskQueue.put(task);
			} catch (InterruptedException ex) {
				Log.e("LittlePayService", ex.getMessage());
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
}
