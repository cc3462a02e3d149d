package com.nd.android.softmgr.downloadmgr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloading tab: the download service's queue with progress, pause, continue, retry and
 * cancel. It binds to the service and reloads the list as task states are broadcast.
 */
public class DownloadingActivity extends Activity {

	Context context;
	DownloadService downloadService;
	/** Told by the service as the running download advances; redraws at most once a second. */
	Handler downloadCallback = new ThrottledRefreshHandler(this);
	final List items = new ArrayList();
	DownloadingAdapter adapter;
	LinearLayout loadingLayout;
	LinearLayout noDataLayout;
	TextView downloadingText;
	Bitmap defaultIcon;
	boolean loading;
	private Handler handler = new DownloadingHandler(this);
	private DownloadingServiceConnection connection = new DownloadingServiceConnection(this);
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadItems();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_mgr_downloading);
		context = this;
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.soft_mgr_defualt_icon);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		downloadingText = (TextView) findViewById(R.id.tv_downloading);
		((Button) noDataLayout.findViewById(R.id.btn_nodata_reflash)).setOnClickListener(new DownloadingRefreshListener(this));
		adapter = new DownloadingAdapter(this, this, items);
		((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
		registerReceiver(statusReceiver, new IntentFilter("download.status.change.receiver"));
		bindService(new Intent(this, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		unbindService(connection);
		super.onDestroy();
	}

	/**
	 * The service is bound: load its queue.
	 */
	final void onServiceReady() {
		loadItems();
	}

	/**
	 * Reads the service's queue again on a worker thread, unless a load is on.
	 */
	final void loadItems() {
		if (loading) {
			return;
		}
		loading = true;
		synchronized (items) {
			items.clear();
		}
		new Thread(new LoadDownloadingTask(this)).start();
	}

	/**
	 * The list is read: load the row icons.
	 */
	final void finishLoading() {
		new Thread(new LoadDownloadingIconsTask(this)).start();
	}

	final void handleState(int what) {
		postMessage(what);
	}

	final void postMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
