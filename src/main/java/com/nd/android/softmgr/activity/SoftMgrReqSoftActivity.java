/*
 * Shows a paged list of required software with sort and search tabs. Page fetches and icon loads
 * run on a pool of ten threads, and their results come back through uiHandler as message codes.
 * Two receivers run while the screen exists, one for download status broadcasts and one for
 * package additions and removals; release removes both. The shared items list is used by pool
 * threads and the UI thread, and refresh clears it while holding its lock.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.nd.android.softmgr.downloadmgr.DownloadService;
import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.util.FileUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Required activity
 */
public class SoftMgrReqSoftActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_required);
		context = this;
		items = new ArrayList<SoftItem>();
		defaultIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.soft_mgr_defualt_icon);
		// Up to ten page or icon loads can run at once.
		executor = Executors.newFixedThreadPool(10);
		// initViews ends in refresh, which uses items and the executor, so both must be created
		// before it; the receivers are registered only after the first load is queued.
		initViews();
		IntentFilter downloadStatusFilter = new IntentFilter();
		downloadStatusFilter.addAction(
				"download.status.change.receiver");
		statusReceiver = new ReqSoftDownloadReceiver(this);
		registerReceiver(statusReceiver, downloadStatusFilter);
		packageReceiver = new ReqSoftPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		release();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-reads each item's download status whenever the window is attached, then asks the UI
		// to redraw.
		refreshDownloadStatus();
	}

	private void release() {
		try {
			// shutdownNow interrupts running loads and drops queued ones before the list is torn
			// down.
			executor.shutdownNow();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(statusReceiver);
			for (SoftItem item : (List<SoftItem>)items) {
				Bitmap bitmap = item.getIcon();
				// The default icon is shared by many items, so it is skipped here and not recycled
				// once per item.
				if (bitmap != null && !bitmap.isRecycled() && bitmap != defaultIcon) {
					bitmap.recycle();
				}
			}
			items.clear();
			items = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		sortTitleView = (CheckedTextView)findViewById(R.id.tv_sort_title);
		sortGradeView = (CheckedTextView)findViewById(R.id.tv_required_sort_grade);
		sortSizeView = (CheckedTextView)findViewById(R.id.tv_sort_size);
		searchView = (CheckedTextView)findViewById(R.id.tv_required_search);
		listView = (ListView)findViewById(R.id.lv_required_list);
		loadingLayout = (LinearLayout)findViewById(R.id.ll_on_loading);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_no_data);
		bottomLoadingLayout = (LinearLayout)findViewById(R.id.ll_on_loading_bottom);
		noDataText = (TextView)findViewById(R.id.tv_nodata_error);
		reloadButton = (Button)findViewById(R.id.btn_nodata_reflash);
		RequiredTabClickListener listener = new RequiredTabClickListener(this);
		sortTitleView.setOnClickListener(listener);
		sortGradeView.setChecked(true);
		sortGradeView.setOnClickListener(listener);
		sortSizeView.setOnClickListener(listener);
		searchView.setOnClickListener(listener);
		listView.setOnItemClickListener(new RequiredItemClickListener(this));
		reloadButton.setOnClickListener(new RequiredReloadClickListener(this));
		refresh();
	}

	List items;

	/**
	 * Sets loading before the fetch is queued, so it is already true while the page request is
	 * pending.
	 */
	void loadPage(int index) {
		loading = true;
		iconTask = new ReqSoftFetchRunnable(this, index);
		executor.execute(iconTask);
	}

	/**
	 * Sets the item's save path to the cache path before the lookup. On a cache hit it decodes the
	 * file. Otherwise it downloads, decodes and caches the bitmap, and falls back to the default
	 * icon on a failed decode or any exception.
	 */
	void loadItemIcon(SoftItem item) {
		Bitmap newBitmap;
		HttpURLConnection conn = null;
		String imgUrl = item.getIconUrl();
		if (imgUrl != null) {
			// The regex matches one backslash, so "img\a.png" becomes "img/a.png".
			imgUrl = imgUrl.replaceAll("\\\\", "/");
		}
		String fileName = FileUtils.getFileName(imgUrl, true);
		String dir = "/sdcard/PandaHome2/caches/downloads/";
		item.setSavePath(dir + fileName);
		if (FileUtils.isFileInDir(dir, fileName)) {
			newBitmap = BitmapFactory.decodeFile(item.getSavePath());
		}else {
			try {
				conn = SoftMgrUtil.openConnection4(imgUrl);
				newBitmap = BitmapFactory.decodeStream(conn.getInputStream());
				if (conn != null) {
					conn.disconnect();
				}
				if (newBitmap == null) {
					newBitmap = defaultIcon;
				}else {
					FileUtils.saveBitmap(dir, fileName, newBitmap);
				}
			} catch (Exception e) {
				if (conn != null) {
					conn.disconnect();
				}
				newBitmap = defaultIcon;
			}
		}
		item.setIcon(newBitmap);
	}

	/**
	 * Matches on task id ignoring case and updates only the first match, posting one status
	 * message; nothing is posted when no item matches.
	 */
	void updateItemStatus(DownloadTask task) {
		for (DownloadTask item : (List<DownloadTask>)items) {
			if (task.getTaskId().equalsIgnoreCase(item.getTaskId())) {
				item.setStatus(task.getStatus());
				postMessage(MSG_STATUS_CHANGED);
				break;
			}
		}
	}

	void loadIcons(List list) {
		listTask = new ReqSoftItemsRunnable(this, list);
		executor.execute(listTask);
	}

	/**
	 * Resets the page index to 1 and empties the list under the list's lock, so a pool thread
	 * holding that lock is not cut off midway.
	 */
	final void refresh() {
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		synchronized (items) {
			pageIndex = 1;
			items.clear();
		}
		loadPage(MSG_PAGE_LOADED);
	}

	/**
	 * Asks the download service for each item's current status, then posts a single redraw message
	 * for the whole list.
	 */
	private void refreshDownloadStatus() {
		for (DownloadTask item : (List<DownloadTask>)items) {
			int status = DownloadService.getItemStatus(context, item);
			item.setStatus(status);
		}
		postMessage(MSG_STATUS_CHANGED);
	}

	final void postMessage(int msg) {
		Message message = new Message();
		message.what = msg;
		uiHandler.sendMessage(message);
	}

	Context context;
	CheckedTextView sortTitleView;
	CheckedTextView sortGradeView;
	CheckedTextView sortSizeView;
	private CheckedTextView searchView;
	ListView listView;
	LinearLayout loadingLayout;
	LinearLayout bottomLoadingLayout;
	LinearLayout noDataLayout;
	TextView noDataText;
	private Button reloadButton;
	Bitmap defaultIcon;
	private ReqSoftDownloadReceiver statusReceiver;
	private ReqSoftPackageReceiver packageReceiver;
	private Runnable iconTask;
	private Runnable listTask;
	RequiredListAdapter adapter;
	private ExecutorService executor;
	long lastRefresh = 0;
	/**
	 * Grade-descending order is the default, which matches the grade tab being checked in
	 * initViews.
	 */
	Comparator sortComparator = SortComparators.gradeDescending();
	List queuedItems;
	private final int pageSize = 10;
	/**
	 * The page index is appended after "pi=". The ps=10 parameter matches pageSize.
	 */
	String primaryUrl = "http://primary.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=10&pi=";
	String backupUrl = "http://backup.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=10&pi=";
	int pageIndex = 1;
	boolean loading = false;

	/**
	 * Message codes run from 10000 to 10003, each one above the one before.
	 */
	private final int MSG_STATUS_CHANGED = 10000;
	private final int MSG_PAGE_LOADED = MSG_STATUS_CHANGED + 1;
	private final int MSG_LIST_LOADED = MSG_STATUS_CHANGED + 2;
	private final int MSG_ICON_LOADED = MSG_STATUS_CHANGED + 3;

	Handler uiHandler = new ReqSoftHandler(this);
}
