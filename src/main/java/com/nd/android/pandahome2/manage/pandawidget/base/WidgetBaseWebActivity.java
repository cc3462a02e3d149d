/*
 * Base screen for an online widget list tab: subclasses supply the SD card cache file and the
 * bundled asset file, and this class fills the list adapter from one of them or from the network.
 * On a tab's first visit, tracked per toface id in the "config" preferences, it starts a load
 * thread for page 1. Otherwise, and again on every resume, it reads the cache file and falls back
 * to the assets when the file is missing or unreadable. The handler is sent message 257 after each
 * fill from file or assets.
 */
package com.nd.android.pandahome2.manage.pandawidget.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.manage.pandawidget.base.data.WidgetLoader;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class WidgetBaseWebActivity extends Activity {
	
	protected PageInfo dataStore = null;
	int currentPage = 0;
	boolean loaded = false;
	int firstPage = 1;
	int pageSize = 7;
	List widgets = null;
	/**
	 * True between onStop and the next onStart.
	 */
	boolean stopped = false;
	LinearLayout waitLayout;
	LinearLayout waitLayout2;
	WidgetRecommendAdapter adapter;
	ListView listView;
	Context context;
	LayoutInflater inflater;
	/**
	 * Set to 1 once the list has come from the bundled assets instead of the cache file.
	 */
	int usingDefault = 0;
	
	String serverUrl = "";
	int faceId = 0;
	
	public abstract String getFilePath();
	public abstract String getResourcePath();
	
	public WidgetBaseWebActivity(){
		adapter = new WidgetRecommendAdapter(this);
	}
	
	Handler handler = new WidgetBaseHandler(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new WidgetBaseItemClickListener(this);
	
	/**
	 * Runs each page request on its own WidgetBaseLoadThread, so the network fetch stays off the
	 * UI thread.
	 */
	final void loadPage(String serverUrl, int page, int pageSize) {
		new WidgetBaseLoadThread(this,serverUrl,page,pageSize).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获得ServerUrl
		serverUrl = this.getIntent().getStringExtra("server_url");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.widget_base_recommend_list);
		context = this;
		AppUtil.setAppContext(this);
		
		inflater = getLayoutInflater();
		listView = (ListView) findViewById(R.id.widgetlist);
		listView.setOnItemClickListener(itemClickListener);
		
		waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
		waitLayout2 = (LinearLayout) findViewById(R.id.wait_layout2);
		AppUtil.ensureDirectoryExists("/sdcard/PandaHome2/caches/Widgets/");
		//获得并设置当前的标签
		faceId = getIntent().getIntExtra("toface",0);
		Button btnRefresh = (Button)this.findViewById(R.id.refresh_button);
		btnRefresh.setOnClickListener(new WidgetBaseRefreshClickListener(this));
		// Refresh stands in for the list while it has no rows.
		listView.setEmptyView(btnRefresh);
		// 如果是第一次访问,从网络加载
		if(this.isFirstVisit(faceId)){
			// First visit: show the wait view and request page 1 from the server, unless loaded is
			// already true.
			this.waitLayout.setVisibility(View.VISIBLE);
			if (!loaded) {
				loadPage(serverUrl, 1, pageSize);
			}
		}else{
			File srcFile = new File(this.getFilePath());
			List datalist = new ArrayList();
			if (srcFile.exists()) {
				datalist = WidgetLoader.readWidgetList(this,srcFile);
				// A cache file that exists but cannot be parsed is deleted, so the exists check
				// below fails and the assets are used; e.g. a corrupt file ends with usingDefault
				// set to 1.
				if(datalist ==null){
					FileUtil.deleteFile(srcFile.getAbsolutePath());
				}
			}
			if (!srcFile.exists()) {
				this.usingDefault = 1;
				datalist = WidgetLoader.loadAssetWidgets(this,getResourcePath());
			}
			adapter.addItems(datalist);
			handler.sendEmptyMessage(257);
		}
	}

	final private static int MENU_SEARCH = 0;

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu
				.add(0, MENU_SEARCH, 0, R.string.market_search)
				.setAlphabeticShortcut('A');
		menu.add(0, 1, 1, R.string.panda_base_sort).setAlphabeticShortcut('O');
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case MENU_SEARCH:
			Intent intent = new Intent(this, WidgetSearchActivity.class);
			startActivity(intent);
			break;
		case 1:
			// Shows a list of sort choices handled by WidgetBaseSortDialogListener, then still
			// passes the item on to the superclass, whose result is returned.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.common_button_set);
			builder.setItems(R.array.setting_array_pandahome_base_sort,
					new WidgetBaseSortDialogListener(WidgetBaseWebActivity.this));
			builder.show();
			// falls through to default
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	protected void onResume() {
	
		File srcFile = new File(this.getFilePath());
		List datalist = new ArrayList();
		if (srcFile.exists()) {
			datalist = WidgetLoader.readWidgetList(this,srcFile);
			if(datalist ==null){
				FileUtil.deleteFile(srcFile.getAbsolutePath());
			}
		}
		if (!srcFile.exists()) {
			this.usingDefault = 1;
			datalist = WidgetLoader.loadAssetWidgets(this,getResourcePath());
		}
		// onResume also runs right after onCreate, so clearing first keeps rows already added in
		// onCreate from appearing twice.
		adapter.clearItems();
		adapter.addItems(datalist);
		// The file holds page 1 only, so paging goes on from page 2.
		firstPage = 1;
		handler.sendEmptyMessage(257);
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
		this.stopped = false;
	}

	protected void onStop() {
		this.stopped = true;
		super.onStop();
	}
	/**
	 * 是否是第一次打开标签
	 */
	private boolean isFirstVisit(int facid){
		// Any face id other than 1000 or 1001, including the default 0, always counts as a first
		// visit.
		SharedPreferences preferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(facid ==1000){
			return !preferences.getBoolean("in_panada", false);
		}else if(facid ==1001){
			return !preferences.getBoolean("in_recommend", false);
		}
		return true;
	}
	/**
	 * 标签设为已经访问过了
	 */
	final void markTabVisited(int facid) {
		SharedPreferences.Editor editor = this.getSharedPreferences("config",
				Context.MODE_PRIVATE).edit();
		if (facid == 1000) {
			editor.putBoolean("in_panada", true);
		} else if (facid == 1001) {
			editor.putBoolean("in_recommend", true);
		}
		// For any other face id no key is written, so that tab keeps counting as unvisited.
		editor.commit();
	}

}
