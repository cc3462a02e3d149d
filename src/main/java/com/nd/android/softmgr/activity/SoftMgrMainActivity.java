/*
 * Hosts the software manager's tabbed screen as an ActivityGroup. Five tabs each take one fifth of
 * the screen width. launchTab starts the embedded activity for a key and puts its window view in
 * the shared container in place of the one shown before. On create it builds the tabs, shows the
 * today-hot list and starts the upgrade service. It then resumes stored downloads, registers a
 * package receiver that is not tied to any screen, and runs a startup check only when the network
 * is available.
 */
package com.nd.android.softmgr.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadTaskStore;
import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.startup.AppConfig;
import com.nd.android.softmgr.util.DeviceInfo;

import java.util.List;

public class SoftMgrMainActivity extends ActivityGroup{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_main);
		context = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division drops the remainder: a width of 482 px gives 96 px per tab. It must be
		// set before initContainer, because initTabs reads it.
		tabWidth = metrics.widthPixels / 5;

		initContainer();
		//startup upgrade check
		startService(new Intent(this, SoftMgrUpgradeService.class));
		initReceiver();
		checkUpdates();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/**
	 * Each task gets its own new thread; a null task is ignored.
	 */
	private void startDownload(DownloadTask task) {
		if (task != null) {
			new Thread(
					new StartDownloadRunnable(SoftMgrMainActivity.this, task)).start();
		}
	}

	/**
	 * The today-hot, recommend, required and new keys pass list_type 1 to 4. Any other key, such
	 * as the update key, passes no list_type.
	 */
	final void launchTab(Class activityClass, String activityKey) {
		Intent it = new Intent(context, activityClass);
		it.putExtra("extra_is_embed", true);
		if (activityKey.equals(todayHotKey)) {
			it.putExtra("list_type", 1);
		}else if (activityKey.equals(recommendKey)) {
			it.putExtra("list_type", 2);
		}else if (activityKey.equals(reqKey)) {
			it.putExtra("list_type", 3);
		}else if (activityKey.equals(newKey)) {
			it.putExtra("list_type", 4);
		}
		Window w= getLocalActivityManager().startActivity(
				activityKey,it);
		View wd = w.getDecorView();
		wd.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Clears the container first so only the newly launched tab's view is shown.
		container.removeAllViews();
		container.addView(wd);
	}
	
	private void resumeDownloads() {
		DownloadTaskStore dm = new DownloadTaskStore(
				getApplicationContext(), 0);
		List<DownloadTask> tasks = dm.getTasks();
		// Every stored task is resumed in the store and then started on its own thread.
		for (DownloadTask task : tasks) {
			dm.resumeTask(task.getTaskId());
			startDownload(task);
		}
	}
	
	private void initContainer() {
		initTabs();
		container = (LinearLayout)findViewById(R.id.ll_container);
		// The today-hot list is the tab shown first.
		launchTab(SoftMgrSoftListActivity.class, todayHotKey);
	}
	
	private void initTabs() {
		reqTab = (CheckedTextView)findViewById(R.id.ctv_required);
		updateTab = (CheckedTextView)findViewById(R.id.ctv_update);
		hotTab = (CheckedTextView)findViewById(R.id.ctv_today_hot);
		recommendTab = (CheckedTextView)findViewById(R.id.ctv_recomment);
		newTab = (CheckedTextView)findViewById(R.id.ctv_new);
		reqTab.setWidth(tabWidth);
		updateTab.setWidth(tabWidth);
		hotTab.setWidth(tabWidth);
		recommendTab.setWidth(tabWidth);
		newTab.setWidth(tabWidth);
		MainTabTouchListener listener = new MainTabTouchListener(this);
		reqTab.setOnTouchListener(listener);
		updateTab.setOnTouchListener(listener);
		hotTab.setOnTouchListener(listener);
		recommendTab.setOnTouchListener(listener);
		newTab.setOnTouchListener(listener);
	}

	private CheckedTextView reqTab;
	private CheckedTextView updateTab;
	CheckedTextView hotTab;
	private CheckedTextView recommendTab;
	private CheckedTextView newTab;
	private LinearLayout container;
	private PackageChangeReceiver packageReceiver;
	private int tabWidth;
	private Context context;

	/**
	 * These strings key the embedded activities in the local activity manager, and launchTab
	 * compares against them to choose list_type.
	 */
	private final String reqKey = "activity_key_soft_req";
	private final String updateKey = "activity_key_soft_update";
	private final String todayHotKey = "activity_key_soft_today_hot";
	private final String recommendKey = "activity_key_soft_recomment";
	private final String newKey = "activity_key_soft_new";
	
	/**
	 * Stored downloads are resumed before the package receiver is registered. This receiver is
	 * built without an activity, so it never refreshes a screen.
	 */
	public void initReceiver() {
		resumeDownloads();
		AppConfig.init(this);
		packageReceiver = new PackageChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}
	
	public void checkUpdates() {
		if (DeviceInfo.isNetworkAvailable(getApplicationContext())) {
			new StartupTask(this).execute(new String[0]);
		}
	}
}
