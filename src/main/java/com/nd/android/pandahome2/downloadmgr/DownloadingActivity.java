/*
 * Lists the downloads still running. onCreate builds the views, registers the removal receiver and
 * binds DownloadService. The connection then hands over the service. The service posts progress to
 * handler, which refreshes the adapter over downloadingItems. reloadList fetches the list on a
 * worker thread and reports through sendMessage to DownloadingHandler, and onDestroy undoes the
 * receiver, the handler and the binding.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads still running, read from the bound DownloadService. The service posts progress to
 * handler; a finished or cancelled download leaves the list.
 */
public class DownloadingActivity extends Activity {

	private ListView listView;
	LinearLayout loadingView;
	LinearLayout emptyView;
	TextView titleView;
	/**
	 * The adapter is built over this same list, so changes to it appear once the adapter is
	 * notified.
	 */
	final List<DownloadItem> downloadingItems = new ArrayList<DownloadItem>();
	DownloadingAdapter downloadingAdapter;
	/**
	 * Null until the service connection sets it; onDestroy checks for null.
	 */
	DownloadService downloadService;
	Bitmap defaultIcon;
	/**
	 * Set while a load is in progress so a second reloadList returns at once.
	 */
	boolean refreshing;
	/**
	 * Given to the service for progress messages; onDestroy removes it so the service stops
	 * posting to a finished activity.
	 */
	Handler handler = new DownloadingAdapterHandler(this);
	/**
	 * Gets the worker thread's result on the main thread, where views may be changed.
	 */
	private Handler messageHandler = new DownloadingHandler(this);
	private DownloadServiceConnection connection = new DownloadServiceConnection(this);
	private DownloadingItemRemovedReceiver removedReceiver = new DownloadingItemRemovedReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_mgr_downloading);
		// The app icon, shown for any item without its own icon.
		defaultIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon)).getBitmap();
		listView = (ListView) findViewById(R.id.lv_list);
		loadingView = (LinearLayout) findViewById(R.id.ll_loading);
		titleView = (TextView) findViewById(R.id.tv_downloading);
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		// Running downloads have no "delete all".
		findViewById(R.id.tv_delete_all).setVisibility(View.GONE);
		emptyView.findViewById(R.id.btn_nodata_reflash).setOnClickListener(new DownloadingRefreshClickListener(this));
		downloadingAdapter = new DownloadingAdapter(this, downloadingItems);
		listView.setAdapter(downloadingAdapter);
		registerReceiver(removedReceiver, new IntentFilter("download.status.change.receiver"));
		// BIND_AUTO_CREATE starts the service if it is not running.
		bindService(new Intent(this, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Asks the service for its downloads on a worker thread; DownloadingHandler shows the result.
	 */
	final void reloadList() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		// The empty view is hidden and the loading view shown until the worker's result arrives.
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new DownloadingListLoaderTask(this)).start();
	}

	final void scheduleRefresh() {
		// Posted to handler, so the icon task runs on the main thread after pending messages.
		handler.post(new DownloadingIconLoaderTask(this));
	}

	void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		messageHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the handler removed before unbinding, while
		// downloadService is still usable.
		unregisterReceiver(removedReceiver);
		if (downloadService != null) {
			downloadService.removeHandler(handler);
		}
		unbindService(connection);
		super.onDestroy();
	}
}
