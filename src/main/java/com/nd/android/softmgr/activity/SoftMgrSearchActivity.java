/*
 * Searches a remote software catalog by keyword and shows the results page by page in a list, with
 * icons cached on the SD card. A new search locks the shared results list, resets the page to 1,
 * clears the list and submits a request task to a ten-thread pool. Scrolling calls loadNextPage,
 * which raises the page and submits the same kind of task with a different start code. Background
 * tasks report back by posting integer codes through sendMessage to a handler created with the
 * activity. Two receivers registered in onCreate feed download-status and package changes into the
 * list, and onDestroy unregisters them and recycles the icon bitmaps.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.downloadmgr.DownloadTask;
import com.nd.android.softmgr.startup.AppConfig;
import com.nd.android.softmgr.util.FileUtils;
import com.nd.android.softmgr.util.FormatUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftMgrSearchActivity extends Activity {

	Context appContext;
	/**
	 * Message codes posted through sendMessage. MSG_LOAD_START and MSG_MORE_START are handed to
	 * request tasks by loadPage.
	 */
	private final int MSG_SEARCH_DONE = 10000;
	private final int MSG_LOAD_START = 10001;
	private final int MSG_MORE_START = 10003;
	private final int MSG_MORE_DONE = 10004;
	private final int MSG_ERROR = 10005;

	private TextView titleView;
	private EditText keywordInput;
	private TextView searchButton;
	LinearLayout searchInputLayout;
	LinearLayout loadingView;
	LinearLayout noDataView;
	String keyword;
	TextView totalCountView;
	TextView currentCountView;
	ListView resultList;
	SearchListAdapter imageLoadTask;
	private Button backButton;
	private Runnable searchTask;
	private Runnable loadMoreTask;
	/**
	 * Request URL with {0} for the page index and {1} for the keyword; searchUrl starts out as the
	 * same template.
	 */
	private String searchUrlTemplate = AppConfig.apiBaseUrl
			+ "soft/phone/list.aspx?act=203&mt=" + "4"
			+ "&iv=4&pi={0}&keyword={1}&osv=" + AppConfig.osVersion;
	String searchUrl = searchUrlTemplate;
	private SearchPackageReceiver packageReceiver;
	private DownloadItemReceiver downloadReceiver;
	LinearLayout scrollLoadingView;
	LinearLayout scrollNoDataView;
	/**
	 * Shown items; search() resets pageIndex and clears this list inside one synchronized block on
	 * the list itself.
	 */
	List<SoftItem> results;
	List pendingResults;
	long totalCount = 0;
	boolean hasMore = false;
	private int requestTimeout = 8000 + 3100;
	boolean loading = false;
	/**
	 * Page to request; search() resets it to 1 and loadNextPage() raises it before submitting its
	 * request.
	 */
	int pageIndex = 1;
	boolean hasNextPage = true;

	private Handler handler = new SearchResultHandler(this);
	private ExecutorService executor;

	/**
	 * Fallback icon when a download or decode fails; recycleBitmaps skips it because many items
	 * may share it, and only releaseResources recycles it.
	 */
	Bitmap defaultIcon;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_search_title);
		keywordInput = (EditText) findViewById(R.id.et_keyword);
		searchButton = (TextView) findViewById(R.id.tv_btn_search);
		loadingView = (LinearLayout) findViewById(R.id.ll_loading);
		noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
		resultList = (ListView) findViewById(R.id.lv_search_list);
		scrollLoadingView = (LinearLayout) findViewById(R.id.ll_scroll_loading);
		totalCountView = (TextView) findViewById(R.id.tv_total_count);
		currentCountView = (TextView) findViewById(R.id.tv_current_count);
		searchInputLayout = (LinearLayout) findViewById(R.id.ll_search_input);
		backButton = (Button) findViewById(R.id.back_btn);
		scrollNoDataView = (LinearLayout) findViewById(R.id.scroll_no_data);
		// The counters are built from totalCount and results, so onCreate must create results
		// before calling initViews.
		String totalTips = getString(R.string.common_search_result) + totalCount;
		totalCountView.setText(totalTips);
		currentCountView.setText(getString(R.string.common_current_result)
				+ results.size());

		// Non-Chinese builds use smaller text sizes.
		if (!FormatUtils.isChinese()) {
			keywordInput.setTextSize(12);
			searchButton.setTextSize(15);
		}

		keywordInput.setOnKeyListener(new SearchKeyListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		keywordInput.setOnTouchListener(new SearchButtonTouchListener(this));
		backButton.setOnClickListener(new SearchCancelClickListener(this));
		keywordInput.requestFocus();
	}

	/**
	 * Marks a load in progress and runs a new request task on the pool; msg tells the task whether
	 * this is a fresh search (MSG_LOAD_START) or a further page (MSG_MORE_START).
	 */
	private void loadPage(int msg) {
		loading = true;
		searchTask = new SearchRequestTask(this, msg);
		executor.execute(searchTask);
	}

	/**
	 * Gets an item's icon: if the derived file name is already in the SD-card cache it is decoded
	 * from there, otherwise it is downloaded, decoded and saved to the cache. A null decode or any
	 * exception yields defaultIcon, and the cache path is stored on the item in every case.
	 */
	void loadIcon(SoftItem item) {
		String url = item.getIconUrl();
		if(url!=null)
		{
			// Backslashes become forward slashes, so for example a\b\c.png and a/b/c.png map to
			// the same cache file name.
			url=url.replaceAll("\\\\","/");
		}
		String fileName = FileUtils.getFileName(url, true);
		item.setFilePath("/sdcard/PandaHome2/caches/downloads/" + fileName);
		Bitmap icon = null;
		if (FileUtils.isFileInDir("/sdcard/PandaHome2/caches/downloads/", fileName)) {
			icon = BitmapFactory.decodeFile(item.getFilePath());
		} else {
			HttpURLConnection connection = null;
			try {

				connection = SoftMgrUtil.openConnection4(url);
				icon = BitmapFactory.decodeStream(connection.getInputStream());
				if (connection != null) {
					connection.disconnect();
				}
				if (icon == null) {
					icon = defaultIcon;
				} else {
					FileUtils.saveBitmap("/sdcard/PandaHome2/caches/downloads/", fileName, icon);
				}
			} catch (Exception e) {
				icon = defaultIcon;
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		item.setIcon(icon);
	}

	/**
	 * Finds the first listed entry whose task id matches, ignoring case, copies its progress and
	 * source URL, and redraws with MSG_SEARCH_DONE; an unknown id changes nothing.
	 */
	void updateTaskStatus(DownloadTask task) {
		for (Iterator iter = results.iterator(); iter.hasNext();) {
			DownloadTask element = (DownloadTask) iter.next();
			if (task.getTaskId().equalsIgnoreCase(element.getTaskId())) {
				element.setProgress(task.getProgress());
				element.setSourceUrl(task.getSourceUrl());
				sendMessage(MSG_SEARCH_DONE);
				return;
			}
		}
	}

	void showToast(String info) {
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Hands a batch of items to a SearchResultAppendTask on the pool.
	 */
	void loadIcons(List msgs) {
		loadMoreTask = new SearchResultAppendTask(this, msgs);
		executor.execute(loadMoreTask);
	}

	/**
	 * Hides the keyboard, then returns early on blank input or on the same keyword as the last
	 * search, so searching twice does not reload. Otherwise it shows the loading view, recycles
	 * the old icons and clears the list before requesting page 1.
	 */
	final void search() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		String tmp = keywordInput.getText().toString();
		if (tmp == null || tmp.trim().length() == 0 || tmp.equals(keyword)) {
			return;
		}
		keyword = tmp;
		noDataView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// Icons are recycled before the clear, because after it nothing reaches the old items or
		// their bitmaps.
		recycleBitmaps(results);
		synchronized (results) {
			pageIndex = 1;
			results.clear();
		}
		loadPage(MSG_LOAD_START);
	}

	/**
	 * Only the what code is set; the handler acts on that alone.
	 */
	void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Starts the download on its own thread rather than on the pool and shows a toast with the
	 * item name; a null item does nothing.
	 */
	void startDownload(SoftItem task) {
		if (task != null) {
			new Thread(new DownloadStartTask(this, task)).start();
			String tipInfo = task.getName() + ":"
					+ getString(R.string.common_begin_download);
			showToast(tipInfo);
		}
	}

	/**
	 * Recycles each item's icon unless it is null, already recycled, or the shared defaultIcon,
	 * which must stay usable by the other items.
	 */
	private void recycleBitmaps(List data) {
		Iterator iter = data.iterator();
		while (iter.hasNext()) {
			SoftItem element = (SoftItem) iter.next();
			Bitmap icon = element.getIcon();
			if (icon != null && !icon.isRecycled() && icon != defaultIcon) {
				icon.recycle();
			}
		}
	}

	/**
	 * The page is raised before the request so that the task asks for the next page. The bottom
	 * loading view takes the place of the no-more-data view while it loads.
	 */
	final void loadNextPage() {
		pageIndex++;
		scrollNoDataView.setVisibility(View.GONE);
		scrollLoadingView.setVisibility(View.VISIBLE);
		loadPage(MSG_MORE_START);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_search);
		appContext = this;
		// Ten worker threads are shared by page requests and icon batches.
		executor = Executors.newFixedThreadPool(10);
		results = new ArrayList();
		defaultIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.soft_mgr_defualt_icon);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("download.status.change.receiver");
		downloadReceiver = new DownloadItemReceiver(this);
		registerReceiver(downloadReceiver, iFilter);
		packageReceiver = new SearchPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		// initViews runs last because it reads results and totalCount.
		initViews();
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

	/**
	 * Stops the pool from taking new tasks without interrupting running ones, unregisters both
	 * receivers, and recycles item icons and then the default icon. An exception is printed, and
	 * the steps after it in the try block do not run.
	 */
	private void releaseResources() {
		try {
			executor.shutdown();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(downloadReceiver);
			recycleBitmaps(results);
			if (defaultIcon != null && !defaultIcon.isRecycled()) {
				defaultIcon.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
