/*
 * Browses a remote software library by category and sort order: items load ten per page into a
 * list, and categories load into a grid panel that slides in and out. reload() locks the shared
 * apps list, resets to page 1, clears it and submits a page loader to a ten-thread pool. Icon
 * batches and the category list are loaded by other tasks on the same pool. Background work
 * reports back by posting codes through sendMessage to a handler created with the activity.
 * onCreate calls initViews, which already starts the first load, before it registers the
 * download-status and package receivers; onDestroy stops the pool, unregisters the receivers and
 * recycles the icons.
 */
package com.nd.android.softmgr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftMgrSoftLibActivity extends Activity {

	CheckedTextView sortUpdateView;
	CheckedTextView sortHotView;
	CheckedTextView allSoftView;
	private CheckedTextView softlibSearchView;
	ListView listView;
	LinearLayout loadingView;
	LinearLayout bottomLoadingView;
	LinearLayout noDataView;
	LinearLayout typeLoadingView;
	LinearLayout noTypeView;
	LinearLayout allSoftPanel;
	GridView typeListView;
	SoftLibAdapter allSoftGrid;

	/**
	 * Shown items; reload() resets pageNumber and clears this list inside one synchronized block
	 * on the list itself.
	 */
	List apps;
	SoftLibAdapter adapter;

	List categories;
	SoftTypeAdapter typeAdapter;

	private ExecutorService executor;
	private Runnable categoryTask;
	private Runnable loadPageTask;
	private Runnable iconTask;

	private SoftLibDownloadReceiver downloadReceiver;
	private SoftLibPackageReceiver packageReceiver;

	Context appContext;
	Bitmap defaultIcon;
	Button reloadButton;
	TextView errorText;
	/**
	 * Arrow icons swapped onto the all-software tab by showCategory and hideCategory.
	 */
	private Drawable arrowUpIcon;
	private Drawable arrowDownIcon;

	private final int MSG_RELOAD = 10002;

	int selectedType = 0;
	int selectedSort = 0;
	long lastLoadTime = 0;
	Comparator sortComparator = SortComparators.hotDescending();
	boolean loading = false;
	/**
	 * Page size of 10, joined into the list URLs below when the activity is constructed.
	 */
	private final int pageSize = 10;
	int pageNumber = 1;
	/**
	 * {pi} and {typeId} stay as literal placeholders in the string; each list URL has a backup on
	 * a second host with the same query.
	 */
	String softListUrl = "http://primary.example/soft.ashx/"
			+ "CateSoftList?mt=4&fwv=40000" + "&ps=" + pageSize
			+ "&pi={pi}&bcid={typeId}";
	String softListBackupUrl = "http://mirror.example/soft.ashx/"
			+ "CateSoftList?mt=4&fwv=40000" + "&ps=" + pageSize
			+ "&pi={pi}&bcid={typeId}";

	/**
	 * Category list URL, with a backup on a second host.
	 */
	String categoryUrl = "http://primary.example/soft.ashx/"
			+ "CatagoryList?mt=4&fwv=40000";
	String categoryBackupUrl = "http://mirror.example/soft.ashx/"
			+ "CatagoryList?mt=4&fwv=40000";

	private final int MSG_LOAD_DONE = 10000;
	private final int MSG_LOAD_START = 10001;
	private final int MSG_ICON_DONE = 10003;
	private final int MSG_CATEGORY_DONE = 10004;

	private Handler handler = new SoftLibHandler(this);

	/**
	 * Marks a load in progress and runs a new page loader on the pool, passing the start code
	 * along.
	 */
	private void loadPage(int msg) {
		loading = true;
		loadPageTask = new SoftLibPageLoader(this, msg);
		executor.execute(loadPageTask);
	}

	/**
	 * Attaches push_down_in to the view without calling startAnimation; the view runs it on its
	 * next draw.
	 */
	private void showWithAnimation(View view)

	{
		Animation animation = AnimationUtils.loadAnimation(appContext,
				R.anim.push_down_in);
		view.setAnimation(animation);
	}

	/**
	 * Same cache-then-network scheme as the search screen: reuse the SD-card copy if it exists,
	 * otherwise download, decode and save it, and fall back to defaultIcon on a null decode or an
	 * exception. The finally block disconnects on both success and failure.
	 */
	void loadIcon(SoftItem item) {
		String url = item.getIconUrl();
		if (url != null) {
			// Backslashes are normalised so the cache file name does not depend on separator
			// style.
			url = url.replaceAll("\\\\", "/");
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
				icon = BitmapFactory.decodeStream(connection
						.getInputStream());
				if (icon == null) {
					icon = defaultIcon;
				} else {
					FileUtils.saveBitmap("/sdcard/PandaHome2/caches/downloads/", fileName,
							icon);
				}
			} catch (Exception e) {
				icon = defaultIcon;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		item.setIcon(icon);
	}

	/**
	 * Copies only the progress from a status update onto the first entry with the same task id,
	 * ignoring case, then redraws with MSG_LOAD_DONE; an unknown id changes nothing.
	 */
	void updateTaskStatus(DownloadTask task) {
		for (Iterator iter = apps.iterator(); iter.hasNext();) {
			DownloadTask element = (DownloadTask) iter.next();
			if (task.getTaskId().equalsIgnoreCase(element.getTaskId())) {
				element.setProgress(task.getProgress());
				sendMessage(MSG_LOAD_DONE);
				return;
			}
		}
	}

	/**
	 * Hands a batch of items to a SoftLibItemsLoader on the pool.
	 */
	void loadIcons(List msgs) {
		iconTask = new SoftLibItemsLoader(this, msgs);
		executor.execute(iconTask);
	}

	private void initViews() {
		sortUpdateView = (CheckedTextView) findViewById(R.id.tv_sort_update);
		sortHotView = (CheckedTextView) findViewById(R.id.tv_sort_hot);
		allSoftView = (CheckedTextView) findViewById(R.id.tv_all_soft);
		softlibSearchView = (CheckedTextView) findViewById(R.id.tv_softlib_search);
		listView = (ListView) findViewById(R.id.lv_softlib_list);
		loadingView = (LinearLayout) findViewById(R.id.ll_on_loading);
		bottomLoadingView = (LinearLayout) findViewById(R.id.ll_on_loading_bottom);
		allSoftPanel = (LinearLayout) findViewById(R.id.ll_all_soft);
		typeLoadingView = (LinearLayout) findViewById(R.id.ll_type_loading);
		typeListView = (GridView) findViewById(R.id.gv_all_soft);
		noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
		noTypeView = (LinearLayout) findViewById(R.id.ll_no_type);
		errorText = (TextView) findViewById(R.id.tv_nodata_error);
		reloadButton = (Button) findViewById(R.id.btn_nodata_reflash);

		// One listener instance is shared by all four tabs.
		SoftLibTabClickListener tabListener = new SoftLibTabClickListener(this);

		sortUpdateView.setOnClickListener(tabListener);
		sortHotView.setOnClickListener(tabListener);
		allSoftView.setOnClickListener(tabListener);
		softlibSearchView.setOnClickListener(tabListener);
		listView.setOnItemClickListener(new SoftLibItemClickListener(this));

		CategorySelectListener categoryListener = new CategorySelectListener(
				this);
		typeListView.setOnItemClickListener(categoryListener);

		// Starts the first page load from here, so apps must already exist when initViews runs.
		reload();
	}

	void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Attaches push_up_out. hideCategory sets the panel to GONE right after this call.
	 */
	private void hideWithAnimation(View view)

	{
		Animation animation = AnimationUtils.loadAnimation(appContext,
				R.anim.push_up_out);
		view.setAnimation(animation);
	}

	/**
	 * Shows the full-screen loading view, then locks apps to reset to page 1 and empty the list,
	 * and requests it again with MSG_LOAD_START.
	 */
	final void reload() {
		noDataView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		synchronized (apps) {
			pageNumber = 1;
			apps.clear();
		}
		loadPage(MSG_LOAD_START);
	}

	/**
	 * Opens the category panel. If typeList is null or empty it fetches the categories; otherwise
	 * it animates the panel in and tells the grid adapter to refresh. The tab arrow points up in
	 * both cases.
	 */
	final void showCategory() {
		allSoftPanel.setVisibility(View.VISIBLE);
		if (typeList == null || typeList.size() == 0) {
			loadCategories();
		} else {

			showWithAnimation(allSoftPanel);
			typeAdapter.notifyDataSetInvalidated();
		}
		allSoftView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrowUpIcon, null);
	}

	/**
	 * Attaches the exit animation, hides the panel and points the tab arrow back down.
	 */
	final void hideCategory() {
		hideWithAnimation(allSoftPanel);
		allSoftPanel.setVisibility(View.GONE);
		allSoftView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				arrowDownIcon, null);
	}

	List<AppInfoBean> typeList;

	/**
	 * Swaps the no-category view for the loading view and fetches the categories on the pool.
	 */
	final void loadCategories() {
		noTypeView.setVisibility(View.GONE);
		typeLoadingView.setVisibility(View.VISIBLE);
		categoryTask = new CategoryLoader(this);
		executor.execute(categoryTask);
	}

	/**
	 * shutdownNow also interrupts running loaders. After the receivers are unregistered, every
	 * icon except defaultIcon is recycled, then apps is cleared and set to null.
	 */
	private void releaseResources() {
		try {
			executor.shutdownNow();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(downloadReceiver);
			for (Iterator iter = apps.iterator(); iter.hasNext();) {
				SoftItem element = (SoftItem) iter.next();
				Bitmap icon = element.getIcon();
				if (icon != null && !icon.isRecycled() && icon != defaultIcon) {
					icon.recycle();
				}
			}
			apps.clear();
			apps = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks DownloadService for the current status of each listed item, then redraws once at the
	 * end with MSG_LOAD_DONE.
	 */
	public void refreshDownloadStates() {
		for (Iterator iter = apps.iterator(); iter.hasNext();) {
			DownloadTask element = (DownloadTask) iter.next();
			element
					.setProgress(DownloadService.getItemStatus(appContext,
							element));
		}
		sendMessage(MSG_LOAD_DONE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back while the category panel is open only closes the panel; returning false without
		// calling super keeps the event from reaching the activity, so the activity stays open.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& allSoftPanel.getVisibility() == View.VISIBLE) {
			hideCategory();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Brings the download states up to date once the window is attached.
		this.refreshDownloadStates();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_softlib);
		appContext = this;
		// Ten worker threads are shared by page, icon and category loads.
		executor = Executors.newFixedThreadPool(10);
		apps = new ArrayList();
		defaultIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.soft_mgr_defualt_icon);
		Resources resource = this.getResources();
		arrowUpIcon = resource.getDrawable(R.drawable.soft_mgr_all_soft_up);
		arrowDownIcon = resource.getDrawable(R.drawable.soft_mgr_all_soft_down);
		// The arrow drawables are loaded before initViews; the receivers are registered after it.
		initViews();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("download.status.change.receiver");
		downloadReceiver = new SoftLibDownloadReceiver(this);
		registerReceiver(downloadReceiver, iFilter);
		packageReceiver = new SoftLibPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		super.onDestroy();
	}

}
