/*
 * Browses the software catalog page by page and lets the user pick a category from a panel that
 * slides down. resetList and loadMore queue a SoftLibTask with MSG_RESET or MSG_APPEND, loadTypes
 * queues a TypeLoadTask, and loadIcons queues a SoftLibIconLoadTask. All of these run on one
 * ten-thread pool and report back through postMessage to SoftLibHandler. onCreate starts the first
 * load. onAttachedToWindow then re-reads every item's download state from DownloadService.
 * Receivers for download status and package add/remove are registered in onCreate and removed in
 * onDestroy, which also recycles the item icons.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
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

/**
 * 软件库显示界面
 *
 */
public class SoftMgrSoftLibActivity extends Activity {
	/** 已获得页数，初始为零*/
	int page = 0;
	/** 当前所处排序方式*/
	int sortType = 0;
	/** 最后点击时间*/
	long lastLoadTime = 0;
	/** 列表排序规则*/
	Comparator comparator = SortComparators.softLibOrder();
	
	/** 人气排序切换项*/
	CheckedTextView sortHotTab;
	/** 更新排序切换项*/
	CheckedTextView sortUpdateTab;
	/** 软件分类切换项*/
	CheckedTextView allSoftTab;
	/** 软件搜索切换项*/
	private CheckedTextView searchTab;
	/** 软件库列表*/
	ListView libList;
	/** 软件数据加载中*/
	LinearLayout loadingView;
	/** 列表尾部加载中*/
	LinearLayout loadingBottomView;
	/**分类数据加载中**/
	LinearLayout typeLoadingView;
	/** 分类面板*/
	LinearLayout allSoftPanel;
	/** 无数据提示*/
	LinearLayout noDataView;
	/**分类无数据提示**/
	LinearLayout noTypeView;
	/** 错误信息显示*/
	TextView errorText;
	/** 错误重试按钮*/
	Button reloadButton;
	/** 查看所有软件分类区显示区域*/
	GridView allSoftGrid;
	/** 软件分类数据展示适配器*/
	SoftLibGridAdapter gridAdapter;
	/**
	 * Elements are cast to DownloadItem in updateDownloadState and onAttachedToWindow, and to
	 * AppItem in onDestroy, so each element must be both. resetList clears the list under its own
	 * lock.
	 */
	List items;
	List cachedItems;
	
	/** 所有分类列表*/
	List types;
	
	Context context;
	ExecutorService executor;
	/** 箭头向上的图标*/
	Drawable arrowUp;
	/** 箭头向下的图标*/
	private Drawable arrowDown;
	/** 默认图标*/
	Bitmap defaultIcon;

	/** 列表数据加载*/
	private Runnable loadTask;
	/** 装载分类*/
	private Runnable loadTypesTask;
	/** 图标装载*/
	Runnable imageTask;
	/** 广播接收*/
	private SoftLibDownloadReceiver downloadReceiver;
	/** 安装卸载广播**/
	private SoftLibPackageReceiver packageReceiver;
	
	/** 是否正在加载变量，防止重复加载*/
	boolean loading = false;
	/** 每页显示数据个数*/
	private final int pageSize = 10;
	/**
	 * resetList puts this back to 1. The page field is not changed by any method here.
	 */
	int firstPage = 1;
	/** 图片加载*/
	SoftLibLoader loader;
	
	/** 软件库数据请求，页码占位符*/
	String softListUrl = "http://catalog.example/soft.ashx/CateSoftList?mt=4&fwv=40000&ps=10&pi={pi}&bcid={typeId}";
	String softListBbxUrl = "http://catalog-mirror.example/soft.ashx/CateSoftList?mt=4&fwv=40000&ps={ps}&pi={pi}&bcid={typeId}";
	/** 软件分类请求*/
	String categoryUrl = "http://catalog.example/soft.ashx/CatagoryList?mt=4&fwv=40000";
	String categoryBbxUrl = "http://catalog-mirror.example/soft.ashx/CatagoryList?mt=4&fwv=40000";
	
	/** 刷新列表显示*/
	private static final int MSG_UPDATE = 10000;
	/** 重请求软件库*/
	private static final int MSG_RESET = 10001;
	/** 取回数据，填入列表*/
	private static final int MSG_APPEND = 10003;
	/** 软件库软件总数变化*/
	private static final int MSG_COUNT = 10004;
	
	/** 应用分类类别装载*/
	private static final int msgTypeLoaded = 10002;

	private Handler handler = new SoftLibHandler(this);
	
	final void resetList()
	{
		// GridView.GONE is the same constant as View.GONE, so it works on this LinearLayout.
		this.noDataView.setVisibility(GridView.GONE);
		this.loadingView.setVisibility(LinearLayout.VISIBLE);
		// firstPage and the list are reset together under the list's lock, so a task that locks
		// items never sees a cleared list with the old page.
		synchronized (items) {
			firstPage	= 1;
			items.clear();
		}
		startLoading(MSG_RESET);
	}
	
	final void startLoading( int type )
	{	
		this.loading = true;
		loadTask = new SoftLibTask(this,type);
		executor.execute(loadTask);
	}
	
	/*加载下一页*/
	final void loadMore()
	{
		// No page counter changes here. The MSG_APPEND type alone tells the task that this is a
		// follow-on page.
		startLoading(MSG_APPEND);
	}
	
	/*同步列表中对应项的下载状态*/
	final void updateDownloadState( DownloadItem item )
	{
		// Matches the first item with the same id, ignoring case, and posts one MSG_UPDATE. No
		// match means no message.
		for( Iterator iter = items.iterator(); iter.hasNext(); ){
			DownloadItem current = (DownloadItem)iter.next();
			if( item.getId().equalsIgnoreCase(current.getId()) ){
				current.setState(item.getState());
				postMessage(MSG_UPDATE);
				break;
			}
		}
	}
	
	/*加载应用图标，优先读取本地缓存*/
	final void loadIcon( AppItem app )
	{
		String logoUrl = app.getLogoUrl();
		if( logoUrl != null ){
			// Same cache-then-network icon loading as the search screen. A failed decode or any
			// exception leaves defaultIcon on the item and caches nothing.
			logoUrl = logoUrl.replaceAll("\\\\", "/");
		}
		String fileName = FileUtil.getFileName(logoUrl);
		app.setIconPath("/sdcard/PandaHome2/caches/downloads/" + fileName);
		Bitmap bitmap;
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
				if( connection != null ){
					connection.disconnect();
				}
			}
		}
		app.setIcon(bitmap);
	}
	
	final void loadIcons( List apps )
	{
		imageTask = new SoftLibIconLoadTask(this, apps);
		executor.execute(imageTask);
	}
	
	/*重新布局界面，隐藏分类选择界面*/
	final void hideAllSoftPanel()
	{
		// The animation is attached before the view is set to GONE so the exit animation can play.
		// The arrow is switched back to point down.
		Animation allSoftPanelAnimation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		allSoftPanel.setAnimation(allSoftPanelAnimation);
		allSoftPanel.setVisibility(LinearLayout.GONE);
		allSoftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
	}
	
	/*显示分类选择界面，无分类数据时先加载*/
	final void showAllSoftPanel()
	{
		// The panel is shown in both cases. When categories are cached, the grid just redraws with
		// the enter animation. When they are missing, loadTypes shows the type spinner and the
		// grid is filled later.
		allSoftPanel.setVisibility(LinearLayout.VISIBLE);
		if( types != null && types.size() != 0 ){
			allSoftPanel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.push_down_in));
			gridAdapter.notifyDataSetInvalidated();
		} else {
			loadTypes();
		}
		allSoftTab.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
	}
	
	/*出现一个新的消息时发送*/
	final void postMessage( int type )
	{
		Message msg = new Message();
		msg.what = type;
		handler.sendMessage(msg);
	}
	
	/*加载所有的应用分类*/
	final void loadTypes()
	{
		// The no-category message is hidden before the request starts, so a retry after an empty
		// result shows only the spinner.
		noTypeView.setVisibility(GridView.GONE);
		typeLoadingView.setVisibility(LinearLayout.VISIBLE);
		
		loadTypesTask = new TypeLoadTask(this);
		executor.execute(loadTypesTask);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back while the panel is open only closes it, and super is skipped. The check ignores the
		// key action, so key-down hides the panel and the following key-up, with the panel now
		// gone, goes to super.
		if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && allSoftPanel.getVisibility() == LinearLayout.VISIBLE ){
			hideAllSoftPanel();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
	
	//刷新状态
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		DownloadItem item = null;
		// Each item's state is queried and set, and then a single MSG_UPDATE redraws the list once
		// rather than once per item.
		for( Iterator iter = items.iterator(); iter.hasNext(); ){
			item = (DownloadItem)iter.next();
			item.setState(DownloadService.queryState(context, item));
		}
		postMessage(MSG_UPDATE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_mgr_softlib);
		
		context = this;
		executor = Executors.newFixedThreadPool(10);
		items = new ArrayList();
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.soft_mgr_defualt_icon);
		
		Resources resources = getResources();
		arrowUp = resources.getDrawable(R.drawable.soft_mgr_all_soft_up);
		arrowDown = resources.getDrawable(R.drawable.soft_mgr_all_soft_down);
		
		sortUpdateTab = (CheckedTextView) this.findViewById(R.id.tv_sort_update);
		sortHotTab = (CheckedTextView) this.findViewById(R.id.tv_sort_hot);
		allSoftTab = (CheckedTextView) this.findViewById(R.id.tv_all_soft);
		searchTab = (CheckedTextView) this.findViewById(R.id.tv_softlib_search);
		libList = (ListView) this.findViewById(R.id.lv_softlib_list);
		loadingView = (LinearLayout) this.findViewById(R.id.ll_on_loading);
		loadingBottomView = (LinearLayout) this.findViewById(R.id.ll_on_loading_bottom);
		allSoftPanel = (LinearLayout) this.findViewById(R.id.ll_all_soft);
		typeLoadingView = (LinearLayout) this.findViewById(R.id.ll_type_loading);
		allSoftGrid = (GridView) this.findViewById(R.id.gv_all_soft);
		noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
		noTypeView = (LinearLayout) findViewById(R.id.ll_no_type);
		errorText = (TextView) this.findViewById(R.id.tv_nodata_error);
		reloadButton = (Button) this.findViewById(R.id.btn_nodata_reflash);
		
		SortClickListener listener = new SortClickListener(this);
		sortUpdateTab.setOnClickListener(listener);
		sortHotTab.setOnClickListener(listener);
		allSoftTab.setOnClickListener(listener);
		searchTab.setOnClickListener(listener);
		libList.setOnItemClickListener(new LibItemClickListener(this));
		allSoftGrid.setOnItemClickListener(new TypeItemClickListener(this));
		
		// The first load is queued before the receivers are registered, so a broadcast that
		// arrives in between is not seen.
		resetList();
		
		// 接收下载完成/错误广播
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("download.status.change.receiver");
		downloadReceiver = new SoftLibDownloadReceiver(this);
		registerReceiver(downloadReceiver, receiverFilter);
		
		// 安装广播
		packageReceiver = new SoftLibPackageReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);
	}
	
	@Override
	protected void onDestroy() {
		try {
			// shutdownNow() interrupts running tasks and drops queued ones, unlike shutdown().
			// Item icons other than the shared default are recycled, and the default icon is not
			// recycled here.
			executor.shutdownNow();
			unregisterReceiver(packageReceiver);
			unregisterReceiver(downloadReceiver);
			Bitmap b = null;
			for( Iterator iter = items.iterator(); iter.hasNext(); ){
				b = ((AppItem)iter.next()).getIcon();
				if( null != b && !b.isRecycled() && b != defaultIcon ){
					b.recycle();
				}
			}
			items.clear();
			items = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
