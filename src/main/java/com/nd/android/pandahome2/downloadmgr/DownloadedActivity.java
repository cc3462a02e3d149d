/*
 * Lists downloaded items and offers install or uninstall, plus delete, for finished or installed
 * ones. onCreate registers receivers for package add/remove and for download status broadcasts,
 * and makes this activity the default uncaught-exception handler. It then binds views, whose last
 * step is reloadList, which posts a HistoryLoaderTask on the main-thread handler. The items list
 * is shared by the adapter, posted tasks, receivers and dialogs. releaseResources recycles its
 * icons and nulls it, so nothing may use items after onDestroy. Dialogs are built on getParent(),
 * the DownloadMainActivity group that hosts this screen.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadedActivity extends Activity implements AdapterView.OnItemClickListener, Thread.UncaughtExceptionHandler {

	private ListView listView;
	LinearLayout loadingView;
	LinearLayout emptyView;
	TextView downloadingLabel;
	List items;
	private DownloadItemComparator itemComparator = new DownloadItemComparator(this);
	NotificationManager notificationManager;
	PackageManager packageManager;
	Context context;
	DownloadedAdapter adapter;
	Bitmap defaultIcon;
	private Runnable refreshTask;
	private Runnable loadTask;
	private Handler handler;
	private StatusReceiver statusReceiver;
	private PackageChangeReceiver packageReceiver = new PackageChangeReceiver(this);

	/**
	 * what codes for messageHandler; sendMessage accepts any value.
	 */
	private final int refreshMessage = 20000;
	private final int deleteMessage = 20001;
	private Handler messageHandler = new DownloadedHandler(this);
	private Button reloadButton;
	private TextView deleteAllButton;
	private Thread.UncaughtExceptionHandler previousHandler;
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_list);
		loadingView = (LinearLayout) findViewById(R.id.ll_loading);
		downloadingLabel = (TextView) findViewById(R.id.tv_downloading);
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		deleteAllButton = (TextView)findViewById(R.id.tv_delete_all);
		deleteAllButton.setVisibility(View.VISIBLE);
		reloadButton = (Button) emptyView.findViewById(R.id.btn_nodata_reflash);
		reloadButton.setOnClickListener(new DownloadedRefreshClickListener(this));
		deleteAllButton.setOnClickListener(new DeleteAllClickListener(this));
		listView.setOnItemClickListener(this);
		reloadList();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DownloadItem item = (DownloadItem) items.get(position);
		int status = item.getState();
		if (status == 40001 || status == 40003) {
			showItemMenu(position);
		}
	}

	/**
	 * The first option is install for 40001 and uninstall otherwise, which from onItemClick means
	 * 40003.
	 */
	private void showItemMenu(final int position) {
		final DownloadItem item = (DownloadItem) items.get(position);
		final int status = item.getState();
		String operation;
		if (status == 40001) {
			operation = getString(R.string.common_button_install);
		} else {
			operation = getString(R.string.common_button_uninstall);
		}
		String delete = getString(R.string.common_button_del);
		final String[] buttons = new String[] { operation, delete };
		BitmapDrawable drawable = new BitmapDrawable(item.getIcon());
		new AlertDialog.Builder(getParent()).setTitle(item.getName()).setIcon(drawable).setItems(buttons,
				new ItemActionClickListener(this, status, item)).create().show();
	}

	/**
	 * The history record is removed before the file, and any exception is swallowed, so a failed
	 * delete is silent.
	 */
	void deleteFile(DownloadItem item) {
		try {
			DownloadHistoryStore.removeItem(item);
			String strFileName = item.getFilePath();
			File myFile = new File(strFileName);
			if (myFile.exists()) {
				myFile.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the list and posts the loader, which runs later on the main thread. It then sets a
	 * new adapter over the same list object, so the loader's additions show through it.
	 */
	final void reloadList() {
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		items.clear();
		loadTask = new HistoryLoaderTask(this);
		handler.post(loadTask);
		adapter = new DownloadedAdapter(this, context, items);
		listView.setAdapter(adapter);
	}

	void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		messageHandler.sendMessage(msg);
	}

	void confirmDelete(final DownloadItem item) {
		String message = getString(R.string.common_downloaded_delete_confirm);
		// {0} in the confirm text becomes the item name.
		message = message.replace("{0}", item.getName());
		new AlertDialog.Builder(getParent()).setTitle(R.string.common_tip).setMessage(message).setPositiveButton(
				R.string.common_button_confirm, new RemoveItemClickListener(this, item)).setNegativeButton(
				R.string.common_button_cancell, new DismissDialogClickListener(this)).create().show();
	}

	/**
	 * refreshTask keeps only the latest IconLoaderTask, so releaseResources can remove only that
	 * one.
	 */
	final void scheduleRefresh() {
		refreshTask = new IconLoaderTask(this);
		handler.post(refreshTask);
	}

	final void sortItems() {
		Collections.sort(items, itemComparator);
	}

	/**
	 * Everything runs in one try block, so a failure in an early step, such as unregistering,
	 * skips the icon recycling and list clearing.
	 */
	private void releaseResources() {
		try {
			unregisterReceiver(statusReceiver);
			unregisterReceiver(packageReceiver);
			handler.removeCallbacks(refreshTask);
			handler.removeCallbacks(loadTask);
			Iterator it = items.iterator();
			while (it.hasNext()) {
				DownloadItem item = (DownloadItem) it.next();
				if (item != null) {
					Bitmap bitmap = item.getIcon();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			if (items != null) {
				items.clear();
				items = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_mgr_downloading);
		context = this;
		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.icon);
		defaultIcon = ((BitmapDrawable) drawable).getBitmap();
		// The previous handler is kept so onDestroy can restore it, but only if this activity is
		// still the default.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		items = new ArrayList();
		handler = new Handler();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		packageManager = getPackageManager();
		// The package scheme is needed for package added and removed broadcasts to match.
		IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		filter = new IntentFilter();
		filter.addAction("download.status.change.receiver");
		statusReceiver = new StatusReceiver(this);
		registerReceiver(statusReceiver, filter);
		// Must follow creating items and handler, because bindViews calls reloadList, which uses
		// both.
		bindViews();
	}

	@Override
	protected void onDestroy() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Any thread's uncaught exception prints its trace and finishes this activity; previousHandler
	 * is not called.
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		finish();
	}
}
