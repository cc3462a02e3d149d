/*
 * Lists installed apps for uninstalling, with sorting by title, usage time or size.
 * UninstallLoadTask and UninstallRefreshTask are posted to one HandlerThread, so they run one at a
 * time in the order they were posted. Their results reach UninstallHandler through
 * sendUpdateMessage. Before the first load, onCreate fills deletedRecords from live-folder rows
 * and registers a receiver for package add/remove. onDestroy removes pending tasks, quits the
 * worker and recycles the item icons.
 */
package com.nd.android.pandahomepro.softmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.livefolder.CustomLiveFolderProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SoftMgrUninstallActivity extends Activity {
	
	/** 标题排序切换项*/
	CheckedTextView sortTitleTab;
	/** 使用时长排序切换项*/
	CheckedTextView sortUsetimeTab;
	/** 占用空间排序切换项*/
	CheckedTextView sortSizeTab;
	/** 搜索应用切换项*/
	private CheckedTextView searchTab;
	/** 应用列表*/
	ListView uninstallList;
	/** 应用数据加载中*/
	LinearLayout loadingView;
	
	/** 无应用数据*/
	LinearLayout noDataView;
	/** 概览提示*/
	TextView overviewText;
	
	UninstallAdapter adapter;
	/** 应用列表*/
	List apps;
	private Runnable loadTask;
	Runnable refreshTask;
	
	/** 默认图标*/
	Bitmap defaultIcon;
	
	/** 列表排序规则*/
	Comparator comparator = SortComparators.uninstallOrder();

	Context context;
	private HandlerThread workerThread;
	/*创建一个多线程*/
	Handler workerHandler;
	private Handler uiHandler = new Handler();
	
	/** 对应用卸载启动的广播*/
	private UninstallPackageReceiver packageReceiver;
	
	/** 应用总大小*/
	long totalSize;
	
	private final static int MSG_UPDATE = 10000;
	private final static int MSG_REFRESH = 10001;
	
	/** 所有被添加桌面快捷方式记录*/
	HashMap deletedRecords;
	
	Handler updateHandler = new UninstallHandler(this);
	

	private void loadDeletedRecords()
	{
		// A null cursor and an empty cursor both leave the map unchanged. A non-null cursor is
		// closed in either case.
		Cursor c = getContentResolver().query(CustomLiveFolderProvider.CONTENT_URI, null, "is_del=0", null, null);
		int num = 0;
		String packageName = "";
		if( null != c && c.getCount() > 0 ){
			while( c.moveToNext() ){
				num = c.getInt(c.getColumnIndex("num"));
				packageName = c.getString(c.getColumnIndex("package_name"));
				deletedRecords.put(packageName,num);
			}
		}
		if( null != c ){
			c.close();
		}
	}
	
	/** 重新统计应用总大小*/
	final void computeTotalSize()
	{
		// Sums getSize over apps into a long. An empty list gives 0, and each element must be an
		// AppItem.
		totalSize = 0;
		for( Iterator iter = apps.iterator(); iter.hasNext(); ){
			totalSize += ((AppItem)iter.next()).getSize();
		}
	}
	
	final void sendUpdateMessage()
	{
		Message msg = new Message();
		msg.what = MSG_UPDATE;
		updateHandler.sendMessage(msg);
	}
	
	final void startRefresh()
	{
		// Posting to the worker queues the refresh behind any load or refresh still pending.
		refreshTask = new UninstallRefreshTask(this);
		workerHandler.post(refreshTask);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.soft_mgr_uninstall);
		
		context = this;
		workerThread = new HandlerThread( "thread" );
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
		apps = new ArrayList();
		// This screen falls back to R.drawable.icon, not the catalog's default icon.
		defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		deletedRecords = new HashMap();
		
		packageReceiver = new UninstallPackageReceiver(this);
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver,packageFilter);
		
		sortTitleTab = (CheckedTextView) this.findViewById(R.id.tv_sort_title);
		sortUsetimeTab = (CheckedTextView) this.findViewById(R.id.tv_sort_usetime);
		sortSizeTab = (CheckedTextView) this.findViewById(R.id.tv_sort_size);
		searchTab = (CheckedTextView) this.findViewById(R.id.tv_uninstall_search);
		uninstallList = (ListView) this.findViewById(R.id.lv_uninstall_list);
		loadingView = (LinearLayout) findViewById(R.id.ll_on_loading);
		overviewText = (TextView) findViewById(R.id.tv_unInstall_overview);
		noDataView = (LinearLayout) findViewById(R.id.ll_no_data);
		
		UninstallClickListener listener = new UninstallClickListener(this);
		sortTitleTab.setOnClickListener(listener);
		sortUsetimeTab.setOnClickListener(listener);
		sortSizeTab.setOnClickListener(listener);
		uninstallList.setOnItemClickListener(new UninstallItemClickListener(this));
		// 取得概览字符，并替换应用数量和存储控件
		String content = getText(R.string.soft_mgr_required_overview).toString();
		// {1} and {2} are set to 0 until the first load reports real counts.
		content = content.replace("{1}", "0");
		content = content.replace("{2}", "0");
		overviewText.setText(content);
		loadingView.setVisibility(LinearLayout.VISIBLE);
		// The records are read synchronously on this thread before the load task is posted, so the
		// map is already filled when the task runs.
		loadDeletedRecords();
		workerHandler.post(loadTask = new UninstallLoadTask(this));
	}
	
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(packageReceiver);
			// removeCallbacks only drops tasks that have not started. A task that is already
			// running on the worker keeps going after quit().
			uiHandler.removeCallbacks(loadTask);
			workerHandler.removeCallbacks(refreshTask);
			workerHandler.removeCallbacks(loadTask);
			workerThread.quit();
			Bitmap b = null;
			for( Iterator iter = apps.iterator(); iter.hasNext(); ){
				b = ((AppItem)iter.next()).getIcon();
				// The shared default icon is skipped so that rows still using it are not affected.
				if( null != b && !b.isRecycled() && b != defaultIcon ){
					b.recycle();
				}
			}
			apps.clear();
			apps = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
