/*
 * Shows the downloaded APKs and the actions on them. onCreate wires the views and hands the shared
 * list to DownloadedAdapter. It registers a receiver for state broadcasts and then calls
 * loadItems, which empties the list and starts a worker to fill it again. Dialogs, listeners and
 * workers reach back through the package-level fields and the static helpers. postMessage lets
 * other classes, such as the delete-all listener, signal the screen's DownloadedHandler.
 */
package com.nd.android.softmgr.downloadmgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The downloaded tab: the downloaded APKs of the history, newest first, to install, uninstall or
 * delete; a finished download is added as its state is broadcast.
 */
public class DownloadedActivity extends Activity {

	Context context;
	PackageManager packageManager;
	NotificationManager notificationManager;
	Bitmap defaultIcon;
	/**
	 * The adapter shares this list by reference, so it is cleared and refilled in place. Being
	 * final keeps that link from being replaced.
	 */
	final List downloadedItems = new ArrayList();
	DownloadedAdapter adapter;
	LinearLayout loadingLayout;
	LinearLayout noDataLayout;
	TextView downloadingText;
	/**
	 * Created along with the activity, so it exists before any worker or listener posts to it.
	 */
	private Handler handler = new DownloadedHandler(this);
	private DownloadCompleteReceiver completeReceiver = new DownloadCompleteReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same layout as the downloading tab. The delete-all link below is made visible
		// for this tab.
		setContentView(R.layout.download_mgr_downloading);
		context = this;
		packageManager = getPackageManager();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.soft_mgr_defualt_icon);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		downloadingText = (TextView) findViewById(R.id.tv_downloading);
		TextView deleteAll = (TextView) findViewById(R.id.tv_delete_all);
		deleteAll.setVisibility(View.VISIBLE);
		deleteAll.setOnClickListener(new DeleteAllConfirmDialogListener(this));
		((Button) noDataLayout.findViewById(R.id.btn_nodata_reflash)).setOnClickListener(new DeleteAllButtonListener(this));
		adapter = new DownloadedAdapter(this, this, downloadedItems);
		((ListView) findViewById(R.id.lv_list)).setAdapter(adapter);
		// Registered before the first load, so a download that finishes while loading is still
		// heard.
		registerReceiver(completeReceiver, new IntentFilter("download.status.change.receiver"));
		loadItems();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate. Without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(completeReceiver);
		super.onDestroy();
	}

	/**
	 * Reads the history again on a worker thread.
	 */
	final void loadItems() {
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// The list is emptied and the adapter notified on the calling thread before the worker
		// starts refilling the list.
		downloadedItems.clear();
		adapter.notifyDataSetChanged();
		new Thread(new LoadDownloadedTask(this)).start();
	}

	/**
	 * Loads the row icons on a worker thread.
	 */
	final void reloadItems() {
		new Thread(new LoadDownloadedIconsTask(this)).start();
	}

	/**
	 * Newest download first (the download time is kept as the md5 slot).
	 */
	final void sortItems() {
		Collections.sort(downloadedItems, new Comparator() {
			public int compare(Object a, Object b) {
				// Comparing b to a puts the larger text first, and the fixed-width time text sorts
				// in time order. A null md5 becomes "null", and since 'n' sorts after any digit,
				// those items come first.
				return String.valueOf(((DownloadTask) b).getMd5()).compareTo(String.valueOf(((DownloadTask) a).getMd5()));
			}
		});
	}

	final void confirmDelete(DownloadTask item) {
		String message = getString(R.string.common_downloaded_delete_confirm).replace("{0}", item.getName());
		// When the screen is embedded in the tab group, the dialog is built on the parent so that
		// it gets the group's window. A standalone screen uses itself.
		new AlertDialog.Builder(getParent() == null ? this : getParent()).setTitle(R.string.common_tip).setMessage(message)
				.setPositiveButton(R.string.common_button_confirm, new ConfirmDeleteListener(this, item))
				.setNegativeButton(R.string.common_button_cancell, new DismissDialogListener(this)).create().show();
	}

	/**
	 * Drops the task from the history and deletes its APK.
	 */
	static void deleteItemFile(DownloadedActivity activity, DownloadTask item) {
		// The history entry goes first. The file is deleted only when the task names one, and a
		// failed delete is ignored.
		DownloadHistory.removeTask(item);
		if (item.getSourceUrl() != null) {
			new File(item.getSourceUrl()).delete();
		}
	}

	static void sendStatusBroadcast(DownloadedActivity activity, DownloadTask item) {
		// Uses the broadcast the download service sends, so it reaches every receiver of it. The
		// downloading tab, for one, reloads its list on it.
		Intent intent = new Intent("download.status.change.receiver");
		intent.putExtra("extra_downloaditem", item);
		activity.sendBroadcast(intent);
	}

	static void postMessage(DownloadedActivity activity, int what) {
		// Static so that listeners holding only the activity can reach its private handler.
		activity.handler.sendEmptyMessage(what);
	}
}
