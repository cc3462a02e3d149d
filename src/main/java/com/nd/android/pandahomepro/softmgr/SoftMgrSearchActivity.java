/*
 * Searches a remote software catalog by keyword and shows the results one page at a time. search()
 * clears the list and queues a SearchTask with MSG_RESET, and loadMore() queues one with
 * MSG_APPEND. Those tasks and the icon tasks run on a ten-thread pool and report back through
 * postMessage to a SearchHandler on the UI thread. loadIcon reads each icon from an SD-card cache
 * first, then from the network, and falls back to a shared default bitmap. onCreate must run
 * before any other method, because it creates the executor, the results list and the default icon.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.downloadmgr.DownloadItem;
import com.nd.android.util.DeviceUtil;
import com.nd.android.util.FileUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoftMgrSearchActivity extends Activity {
	
	/** 搜索标题*/
	private TextView searchTitleView;
	/** 搜索关键字输入框*/
	EditText keywordInput;
	/** 搜索搜索按钮*/
	private TextView searchButton;
	/** 加载中*/
	LinearLayout loadingView;
	/** 无数据提示*/
	LinearLayout noDataView;
	/** 结果显示列表*/
	ListView resultList;
	/** 向下滚动加载更多*/
	LinearLayout scrollLoadingView;
	/** 软件搜索结果总数*/
	TextView totalCountView;
	/** 当前列表中软件数量*/
	TextView currentCountView;
	/** 搜索框布局*/
	LinearLayout searchInputLayout;
	/** 软件搜索类别：11100为必备应用，其它为软件库*/
	private int searchCate = 11100;
	/** 搜索关键字*/
	String keyword;
	/** 搜索结果*/
	List results;
	List cachedResults;
	/** 搜索结果列表展示适配器*/
	SearchResultAdapter resultAdapter;
	/** 默认图标*/
	Bitmap defaultIcon;
	
	/** 搜索结果总数*/
	long totalCount = 0;
	/** 当前处于为第几页*/
	int page = 1;
	/** 是否正在加载变量，防止重复加载*/
	boolean loading = false;
	/** 每页显示数据个数*/
	private final int pageSize = 10;
	
	Context context;
	ExecutorService executor;
	/** 下载完成/安装/卸载广播*/
	private DownloadStatusReceiver downloadReceiver;
	private PackageChangeReceiver packageReceiver;
	/** 网络请求数据线程*/
	private Runnable searchTask;
	/** 列表图标加载线程*/
	Runnable loadTask;
	
	/** 搜索相关*/
	private String title;
	/**
	 * Query templates where {0} fills the pi (page) parameter and {1} the keyword; ps=10 matches
	 * pageSize. onCreate picks one of the four by search category and by
	 * DeviceUtil.isDefaultEdition().
	 */
	private String allSoftUrl = "http://catalog.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=10&pi={0}&keyword={1}";
	private String allSoftBbxUrl = "http://catalog-mirror.example/soft.ashx/usefulsoft?mt=4&fwv=40000&ps=10&pi={0}&keyword={1}";
	private String cateSoftUrl = "http://catalog.example/soft.ashx/CateSoftList?mt=4&fwv=40000&ps=10&pi={0}&bcid=0&keyword={1}";
	private String cateSoftBbxUrl = "http://catalog-mirror.example/soft.ashx/CateSoftList?mt=4&fwv=40000&ps=10&pi={0}&bcid=0&keyword={1}";
	/**
	 * This only holds until onCreate, which always reassigns url.
	 */
	String url = allSoftUrl;
	
	/**
	 * The action passed to startLoading is one of these codes, so the same value tells the task
	 * how to report its page and the handler what to redraw.
	 */
	private static final int MSG_UPDATE = 10000;
	private static final int MSG_RESET = 10001;
	private static final int MSG_APPEND = 10003;
	private static final int MSG_COUNT = 10004;
	private Handler handler = new SearchHandler(this);
	
	/**
	 * loading is raised before the task is queued, so a caller that checks it does not start a
	 * second request. The flag is never cleared in this class.
	 */
	private void startLoading( int action )
	{	
		this.loading = true;
		searchTask = new SearchTask(this, action);
		executor.execute(searchTask);
	}
	
	/**
	 * The shared defaultIcon is skipped because many rows can point to that one bitmap, and
	 * recycling it would blank them all.
	 */
	private void recycleBitmaps(List apps)
	{
		for( Iterator iter = apps.iterator(); iter.hasNext(); )
		{
			AppItem app = (AppItem)iter.next();
			Bitmap b = app.getIcon();
			if( b != null && !b.isRecycled() && b != defaultIcon ){
				b.recycle();
			}
		}
	}
	
	/** 同步列表中对应项的下载状态*/
	final void updateDownloadState( DownloadItem item )
	{
		// Matches the first result whose id equals the item's, ignoring case, and copies its
		// state. Only a match posts one MSG_UPDATE. Each element must be a DownloadItem or the
		// cast throws.
		for( Iterator iter = results.iterator(); iter.hasNext(); )
		{
			DownloadItem current = (DownloadItem)iter.next();
			if( item.getId().equalsIgnoreCase(current.getId()) ){
				current.setState(item.getState());
				postMessage(MSG_UPDATE);
				break;
			}
		}
	}
	
	/** 加载应用图标，优先读取本地缓存*/
	final void loadIcon( AppItem app )
	{
		String logoUrl = app.getLogoUrl();
		if( logoUrl != null ){
			// Turns backslashes in the logo URL into forward slashes before the file name is taken
			// from it. The cache path is stored on the item even if the download later fails.
			logoUrl = logoUrl.replaceAll("\\\\", "/");
		}
		String fileName = FileUtil.getFileName(logoUrl);
		app.setIconPath("/sdcard/PandaHome2/caches/downloads/" + fileName);
		Bitmap bitmap;
		// A cache hit is decoded straight from disk. On a miss, only a stream that decodes to a
		// bitmap is saved to the cache. A null decode or any exception leaves defaultIcon on the
		// item and writes nothing.
		if( FileUtil.exists("/sdcard/PandaHome2/caches/downloads/", fileName) ){
			bitmap = BitmapFactory.decodeFile(app.getIconPath());
		} else {
			HttpURLConnection connection = null;
			try {
				connection = HttpHelper.openConnection(logoUrl);
				bitmap = BitmapFactory.decodeStream(connection.getInputStream());
				if( bitmap == null ){
					bitmap = defaultIcon;
				} else {
					FileUtil.saveBitmap("/sdcard/PandaHome2/caches/downloads/", fileName, bitmap);
				}
			} catch (Exception e) {
				bitmap = defaultIcon;
			} finally {
				// The connection is closed on both the success path and the failure path.
				if( connection != null ){
					connection.disconnect();
				}
			}
		}
		app.setIcon(bitmap);
	}
	
	final void loadIcons( List apps )
	{
		// Icon loading shares the same pool as search requests, so with ten threads in flight
		// further work waits in the queue.
		loadTask = new SearchIconLoadTask(this, apps);
		executor.execute(loadTask);
	}
	
	/** 按输入框中的关键字重新搜索*/
	final void search()
	{
		String input = keywordInput.getText().toString();
		// Blank input and a keyword equal to the current one are ignored. For example, searching
		// "qq" twice triggers only one request.
		if( input != null && input.trim().length() != 0 && !input.equals(keyword) ){
			keyword = input;
			noDataView.setVisibility(LinearLayout.GONE);
			loadingView.setVisibility(LinearLayout.VISIBLE);
			// Icons are recycled before the list is cleared. After clear() the references are
			// gone, and those bitmaps could no longer be reached here.
			recycleBitmaps(results);
			// The page reset and the clear happen together under the list's lock, so other code
			// that locks results sees either the old page or an empty first page, never a mix.
			synchronized (results) {
				page = 1;
				results.clear();
			}
			startLoading(MSG_RESET);
		}
	}
	
	/** 加载下一页*/
	final void loadMore()
	{
		// The page is advanced before the task is queued. For example, after the first page is
		// shown, page goes from 1 to 2.
		page++;
		scrollLoadingView.setVisibility(LinearLayout.VISIBLE);
		startLoading(MSG_APPEND);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.soft_mgr_search);
		
		context = this;
		executor = Executors.newFixedThreadPool(10);
		results = new ArrayList();
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.soft_mgr_defualt_icon);

		// 启动下载广播接收
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("download.status.change.receiver");
		downloadReceiver = new DownloadStatusReceiver(this);
		registerReceiver(downloadReceiver, receiverFilter);
		
		packageReceiver = new PackageChangeReceiver(this);
		IntentFilter appPackageFilter = new IntentFilter();
		appPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		appPackageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		appPackageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, appPackageFilter);
		
		// If the extra is missing the default 11100 is used. Any other value selects the software
		// library and the CateSoftList templates.
		searchCate = getIntent().getIntExtra("extra_search_cate", 11100);
		
		if( searchCate == 11100 ){
			title = getString(R.string.soft_mgr_required);
			url = DeviceUtil.isDefaultEdition() ? allSoftUrl : allSoftBbxUrl;
		} else {
			title = getString(R.string.soft_mgr_softlib);
			url = DeviceUtil.isDefaultEdition() ? cateSoftUrl : cateSoftBbxUrl;
		}
		
		searchTitleView = (TextView) this.findViewById(R.id.tv_search_title);
		keywordInput = (EditText) this.findViewById(R.id.et_keyword);
		searchButton = (TextView) this.findViewById(R.id.tv_btn_search);
		loadingView = (LinearLayout) this.findViewById(R.id.ll_loading);
		noDataView = (LinearLayout) this.findViewById(R.id.ll_no_data);
		resultList = (ListView) this.findViewById(R.id.lv_search_list);
		scrollLoadingView = (LinearLayout) this.findViewById(R.id.ll_scroll_loading);
		totalCountView = (TextView) this.findViewById(R.id.tv_total_count);
		currentCountView = (TextView) this.findViewById(R.id.tv_current_count);
		searchInputLayout = (LinearLayout) this.findViewById(R.id.ll_search_input);
		
		searchTitleView.setText(title);
		// Both counters start at 0 and the empty list size, and they are updated later through the
		// handler.
		totalCountView.setText(getString(R.string.common_search_result) + totalCount);
		currentCountView.setText(getString(R.string.common_current_result) + results.size());
		
		if(!DeviceUtil.isDefaultEdition()){
			// 当前版本为BBX，需调整显示高度
			keywordInput.setTextSize(12);
			searchButton.setTextSize(15);
		}
		searchButton.setOnClickListener(new SearchClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		keywordInput.setOnTouchListener(new SearchInputTouchListener(this));
		
		keywordInput.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		try {
			// shutdown() lets tasks that are already queued finish. Everything here sits in one
			// try, so an exception from an earlier step skips the steps after it.
			executor.shutdown();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(downloadReceiver);
			recycleBitmaps(results);
			// The default icon is recycled only after the item icons, which skipped it while they
			// were recycled.
			if( null != defaultIcon && !defaultIcon.isRecycled()){
				defaultIcon.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	final void postMessage( int type )
	{
		Message msg = new Message();
		msg.what = type;
		handler.sendMessage(msg);
	}
	
}
