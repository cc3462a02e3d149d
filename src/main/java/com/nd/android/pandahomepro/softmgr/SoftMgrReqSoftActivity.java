/*
 * Lists software page by page. onCreate wires the sort tabs, list clicks and a reload button, then
 * resetList clears softItems and queues the first page on a ten-thread pool that also runs
 * ItemProcessRunnable. loadIcon fills an item's icon from the disk cache, the network or the
 * shared default. sendMessage hands what codes to uiHandler. Two receivers listen for download
 * status broadcasts and package add/remove events, and updateItemStatus copies a changed status
 * onto the matching item. onDestroy stops the pool, unregisters both receivers and recycles the
 * icons.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.downloadmgr.DownloadItem;
import com.nd.android.pandahomepro.downloadmgr.DownloadService;
import com.nd.android.util.FileUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftMgrReqSoftActivity extends Activity {

	Context context;
	// 关键部件
	ListView requiredList;
	LinearLayout loadingLayout;
	LinearLayout loadingBottomLayout;
	LinearLayout noDataLayout;
	TextView noDataErrorView;
	private Button reloadButton;
	CheckedTextView sortTitleTab;
	CheckedTextView gradeTab;
	CheckedTextView sizeTab;
	private CheckedTextView searchTab;
	// 应用列表
	List softItems;
	private final int PAGE_SIZE = 10;
	/**
	 * PAGE_SIZE is a compile-time constant, so the query carries ps=10 and ends with an empty pi
	 * parameter for the page index; the backup has the same query on another host.
	 */
	String usefulSoftUrl = "http://apps.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=" + PAGE_SIZE + "&pi=";
	String usefulSoftBackupUrl = "http://mirror.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=" + PAGE_SIZE
			+ "&pi=";
	List softList;
	private Runnable loadRunnable;
	/**
	 * Starts at 1; resetList sets it back to 1.
	 */
	int pageIndex = 1;
	// 刷新控制
	boolean loading = false;
	ExecutorService executor;
	// 缓存
	Bitmap defaultIcon;
	Runnable processRunnable;
	// 工具
	private DownloadStatusReceiver statusReceiver;
	private ReqSoftPackageReceiver packageReceiver;
	ItemLoader itemLoader;
	long lastLoadTime = 0;

	// 排序算法
	Comparator sortComparator = SortComparators.defaultComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_required);
		this.context = this;

		// 初始化列表
		softItems = new ArrayList();

		// 初始化缓存
		Resources res = getResources();
		defaultIcon = BitmapFactory.decodeResource(res, R.drawable.soft_mgr_defualt_icon);
		// Up to ten load and processing tasks can run at once.
		executor = Executors.newFixedThreadPool(10);

		// 获取关键元素
		sortTitleTab = (CheckedTextView) findViewById(R.id.tv_sort_title);
		gradeTab = (CheckedTextView) findViewById(R.id.tv_required_sort_grade);
		sizeTab = (CheckedTextView) findViewById(R.id.tv_sort_size);
		searchTab = (CheckedTextView) findViewById(R.id.tv_required_search);
		requiredList = (ListView) findViewById(R.id.lv_required_list);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_on_loading);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		loadingBottomLayout = (LinearLayout) findViewById(R.id.ll_on_loading_bottom);
		noDataErrorView = (TextView) findViewById(R.id.tv_nodata_error);
		reloadButton = (Button) findViewById(R.id.btn_nodata_reflash);

		SortClickListener sortClickListener = new SortClickListener(this);

		// 设置监听
		sortTitleTab.setOnClickListener(sortClickListener);
		// Grade starts as the checked sort tab.
		gradeTab.setChecked(true);
		gradeTab.setOnClickListener(sortClickListener);
		sizeTab.setOnClickListener(sortClickListener);
		searchTab.setOnClickListener(sortClickListener);
		ItemClickListener itemClickListener = new ItemClickListener(this);
		requiredList.setOnItemClickListener(itemClickListener);

		reloadButton.setOnClickListener(new ReloadClickListener(this));

		// 加载第一页
		resetList();

		// 监听下载状态改变
		final IntentFilter intent = new IntentFilter();
		intent.addAction("download.status.change.receiver");
		statusReceiver = new DownloadStatusReceiver(this);
		registerReceiver(statusReceiver, intent);

		// 监听安装状态改变
		packageReceiver = new ReqSoftPackageReceiver(this);
		IntentFilter packageIntent = new IntentFilter();
		packageIntent.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageIntent.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageIntent.addDataScheme("package");
		registerReceiver(packageReceiver, packageIntent);
	}

	final void resetList() {
		// 显示加载中，不显示刷新按钮
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		// The page index and the list are reset together under the softItems lock, so code that
		// locks the list sees both change at once.
		synchronized (softItems) {
			pageIndex = 1;
			softItems.clear();
		}
		// resetList passes 10001 and loadNextPage passes 10002; that code is the only difference
		// between the two calls as seen from here.
		loadPage(10001);
	}

	final void loadPage(int what) {
		loading = true;
		// Each call creates a new LoadRunnable; the field keeps only the latest one.
		loadRunnable = new LoadRunnable(this, what);
		executor.execute(loadRunnable);
	}

	// 将下载状态的变化同步到列表中对应的应用
	static void updateItemStatus(SoftMgrReqSoftActivity activity, DownloadItem changedItem) {
		for (DownloadItem item : (List<DownloadItem>) activity.softItems) {
			// Keys compare case-insensitively, so "ABC" matches "abc". Only the first match is
			// updated, and the 10000 refresh is sent only when a match exists.
			if (changedItem.getKey().equalsIgnoreCase(item.getKey())) {
				item.setStatus(changedItem.getStatus());
				activity.sendMessage(10000);
				break;
			}
		}
	}

	// 加载应用图标，优先读取本地缓存，失败时使用默认图标
	static void loadIcon(SoftMgrReqSoftActivity activity, AppItem item) {
		String iconUrl = item.getIconUrl();
		if (iconUrl != null) {
			// The regex \\\\ matches one backslash, so "a\b\c.png" becomes "a/b/c.png" before the
			// cache name is derived.
			iconUrl = iconUrl.replaceAll("\\\\", "/");
		}
		String fileName = FileUtil.toCacheName(iconUrl);
		// The path is recorded whether or not the file exists yet; a successful download below
		// writes that file.
		item.setIconPath("/sdcard/PandaHome2/caches/downloads/" + fileName);
		Bitmap bitmap;
		if (FileUtil.exists("/sdcard/PandaHome2/caches/downloads/", fileName)) {
			bitmap = BitmapFactory.decodeFile(item.getIconPath());
		} else {
			try {
				HttpURLConnection connection = NetUtil.openConnection(iconUrl);
				try {
					bitmap = BitmapFactory.decodeStream(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				// A failed decode falls back to the shared defaultIcon and is not cached, so the
				// next call tries the network again.
				if (bitmap == null) {
					bitmap = activity.defaultIcon;
				} else {
					FileUtil.saveBitmap("/sdcard/PandaHome2/caches/downloads/", fileName, bitmap);
				}
			} catch (Exception e) {
				bitmap = activity.defaultIcon;
			}
		}
		item.setIcon(bitmap);
	}

	private final int messageWhat1 = 10000;
	private final int messageWhat2 = 10001;
	private final int messageWhat3 = 10002;
	private final int messageWhat4 = 10003;

	final void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		uiHandler.sendMessage(msg);
	}

	static void processItems(SoftMgrReqSoftActivity activity, List items) {
		activity.processRunnable = new ItemProcessRunnable(activity, items);
		activity.executor.execute(activity.processRunnable);
	}

	static void finishLoading(SoftMgrReqSoftActivity activity) {
		activity.loading = false;
	}

	static void loadNextPage(SoftMgrReqSoftActivity activity) {
		activity.loadPage(10002);
	}

	/**
	 * Created during construction, before onCreate, so sendMessage never finds it null.
	 */
	Handler uiHandler = new ReqSoftUiHandler(this);

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Statuses are refreshed from DownloadService whenever the window attaches, then one 10000
		// message covers the whole list; on first attach the list may still be empty because
		// loading is asynchronous.
		for (Iterator iterator = softItems.iterator(); iterator.hasNext();) {
			DownloadItem BaseDownloadItem = (DownloadItem) iterator.next();
			int downloadStatus = DownloadService.getDownloadStatus(context, BaseDownloadItem);
			BaseDownloadItem.setStatus(downloadStatus);
		}
		sendMessage(messageWhat1);
	}

	@Override
	protected void onDestroy() {
		try {
			// shutdownNow interrupts running tasks and drops queued ones before the receivers are
			// removed.
			executor.shutdownNow();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(statusReceiver);
			for (Iterator iterator = softItems.iterator(); iterator.hasNext();) {
				AppItem downloadItem = (AppItem) iterator.next();
				// 释放icon占用的内存
				Bitmap icon = downloadItem.getIcon();
				// defaultIcon is shared by every item that fell back to it, so it is skipped here.
				if (icon != null && !icon.isRecycled() && icon != defaultIcon) {
					icon.recycle();
				}
			}
			softItems.clear();
			softItems = null;
		} catch (Exception e) {
			// Errors during teardown are printed, so super.onDestroy below still runs.
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
