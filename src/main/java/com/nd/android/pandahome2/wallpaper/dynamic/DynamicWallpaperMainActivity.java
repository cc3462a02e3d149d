/*
 * Browses an online catalogue of dynamic wallpapers page by page. onCreate checks for an active
 * connection and either finishes with a toast or calls refresh, which clears the list, resets
 * pageIndex to 1 and starts a ListLoadTask thread through loadPage; loadMore does the same for the
 * next page. The loading flag lets only one page load run at a time, and getWallpaperListStream
 * builds the request from the locale and pageIndex. loadIcon fills each wallpaper's thumbnail from
 * the disk cache or the network, falling back to defaultIcon. Package-change broadcasts and
 * download-service callbacks are only registered between onResume and onPause.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DynamicWallpaperMainActivity extends Activity 
	implements WallpaperListener, Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previousHandler;
	
	List wallpaperList;
	/** The page a load task read last. */
	List loadedList;
    Context context;
    Bitmap defaultIcon;
    WallpaperListAdapter adapter;
    ListView listView;
    Runnable iconTask;
    /** A state refresh of the listed wallpapers is running. */
    boolean refreshing;
    
    private final String tag = "DynamicWallpaperMainActivity";
    
	/**
	 * While false, printError and log produce no output, so handled exceptions here are silent.
	 */
	boolean debug = false;
    
	private void printError(Exception ex) {
    	if (debug) {
    		ex.printStackTrace();
    	}
    }
	
    /**
     * Started in onCreate and quit in onDestroy.
     */
    private HandlerThread handlerThread;
	
	private RefreshReceiver packageReceiver = 
        new RefreshReceiver(this);
	
	boolean loadingMore;
	private Runnable pageTask;
	
	/** 页尺寸 */
	private final int pageSize = 8;
	private final String zhPageUrl = 
		"http://wallpaper-cn.example/theme.ashx/dynamicpic?mt=4&fwv=40000&ps="
		+ pageSize + "&pi=";
	private final String enPageUrl = 
		"http://wallpaper-intl.example/theme.ashx/dynamicpic?mt=4&fwv=40000&ps="
			+ pageSize + "&pi=";
	
    /**
     *  Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.wp_dynamic_online);
        context = this;
        
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the default handler for every thread in the process; uncaughtException finishes
        // this activity.
        Thread.setDefaultUncaughtExceptionHandler(this);
        defaultIcon = IconUtilities.createThumbnail(
    		this.getResources().getDrawable(R.drawable.icon), this.context);
        
        listView = (ListView)findViewById(R.id.lv_dynwplist);
        footerView = (LinearLayout)findViewById(R.id.ll_next_page_loading);
        loadingView = (LinearLayout)findViewById(R.id.ll_loading_screen);
        noDataView = (LinearLayout)findViewById(R.id.ll_no_data);
        wallpaperList = new ArrayList();
        
        // 检测网络状态
        boolean connected;
        if (this.context == null) {
        	connected = false;
        } else {
        	NetworkInfo networkInfo = ((ConnectivityManager)this.context
        			.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        	// getActiveNetworkInfo returns null when there is no network, so both the null check
        	// and isConnected must pass.
        	connected = networkInfo != null && networkInfo.isConnected();
        }
        if (!connected) {
        	Toast.makeText(this.context, 
        			getString(R.string.dynamic_wallpaper_no_internet), 
                	Toast.LENGTH_SHORT).show();	
        	// With no connection the activity finishes before any list request is made.
        	finish();
        } else {
        	refresh();
    	}
    }
    
    final void refresh() {
    	// While a page load is in flight, refresh returns without touching the views or the list.
    	if (!loading) {
			noDataView.setVisibility(View.GONE);
        	loadingView.setVisibility(View.VISIBLE);
    		// Thumbnails are recycled before the list is emptied, and pageIndex returns to 1
    		// inside the same lock, so a reload always restarts at the first page.
    		synchronized(wallpaperList) {
			    clearViews(wallpaperList);
		        wallpaperList.clear();
		        pageIndex = 1;
			}
			loadPage(msgReload);
		}
    }
    
    /**
     * Skips defaultIcon because every wallpaper whose download failed shares that one bitmap;
     * onDestroy recycles it separately.
     */
    final void clearViews(List wallpapers) {
    	if (wallpapers != null) {
            for (Object objWallpaper : wallpapers) {
    	        WallpaperInfo2 wallpaper = (WallpaperInfo2)objWallpaper;
    	        Bitmap bitmap = wallpaper.getThumbnail();
                if (bitmap != null && !bitmap.isRecycled() 
                		&& bitmap != defaultIcon) {
                	bitmap.recycle();
                }
    	    }
	    }
	}

	/**
	 * refresh passes msgReload and loadMore passes msgNextPage to ListLoadTask, which uses the
	 * code to tell a fresh list from an appended page.
	 */
	private final int msgLoadStart = 10000;
	private final int msgReload = 10001;
	private final int msgNextPage = 10002;
	private final int msgLoadDone = 10003;
	
    Handler handler = new MainHandler(this);
	
	/**
	 * Set true by loadPage; while it is true both loadPage and refresh do nothing.
	 */
	boolean loading = false;
	
	private void loadPage(int msgType) {
		if (!loading) {
			loading = true;
			// Each accepted load runs on its own new thread.
			pageTask = new ListLoadTask(this, msgType);
			Thread task = new Thread(pageTask);
	    	task.start();
		}
	}

	final void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/** 打开在线预览 */
	final void handleItemClick(WallpaperInfo2 wallpaper) {
		Intent intent = new Intent(this, DynamicWallpaperPreOnlineActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The wallpaper travels as a Serializable extra under "extra_wp_vo", the key the preview
		// activity reads.
		intent.putExtra("extra_wp_vo", wallpaper);
		startActivity(intent);
	}

	final void handleException(Exception ex) {
		printError(ex);
	}

	final void log(String msg) {
		if (debug) {
			Log.v(tag, msg);
		}
	}

	/** 载入缩略图：优先读缓存，否则下载并缓存，失败时用默认图标 */
	final void loadIcon(WallpaperInfo2 wallpaper) {
		DynamicWallpaperMainActivity activity = this;
		// The wallpaper's description field holds the thumbnail URL, and the cache path is stored
		// in its note.
		String thumbUrl = wallpaper.getDescription();
		String fileName = ImageUtils.getFileName(thumbUrl, true);
		String cacheDir = "/sdcard/PandaHome2/caches/wallpaper/";
		wallpaper.setNote(cacheDir + fileName);
		String name = fileName == null ? "" : fileName;
		// Adds a separator only if cacheDir lacks a trailing slash; this cacheDir ends in "/", so
		// a file name such as a.png gives cacheDir + "a.png".
		String cachedFile = cacheDir.lastIndexOf("/") == cacheDir.length() - 1
				? cacheDir + name
				: cacheDir + "/" + name;
		Bitmap bitmap;
		if (new File(cachedFile).exists()) {
			// Decodes from the note, which holds the same path as cachedFile when fileName is not
			// null.
			bitmap = BitmapFactory.decodeFile(wallpaper.getNote());
		} else {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection)new URL(thumbUrl).openConnection();
				conn.setDoInput(true);
				// Waits up to 10 s to connect and 5 s between reads.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(5000);
				conn.connect();
				bitmap = BitmapFactory.decodeStream(conn.getInputStream());
			} catch (Exception e) {
				bitmap = null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Only a real download is written to the cache, so a wallpaper that fell back to
			// defaultIcon tries the network again next time.
			if (bitmap == null) {
				bitmap = activity.defaultIcon;
			} else {
				ImageUtils.saveBitmap(cacheDir, fileName, bitmap);
			}
		}
		wallpaper.setThumbnail(bitmap);
	}

	final void loadIcons(List list) {
		iconTask = new IconLoadTask(this, list);
		// Each call starts a new thread for the given list.
		new Thread(iconTask).start();
	}

	final void loadMore() {
		footerView.setVisibility(View.VISIBLE);
		// Moves to the next page before loading, for example from 1 to 2, so
		// getWallpaperListStream requests page 2.
		pageIndex++;
		loadPage(msgNextPage);
	}
	
	int pageIndex = 1;

	LinearLayout footerView;

	LinearLayout loadingView;

	LinearLayout noDataView;
	
	final InputStream getWallpaperListStream() {
    	InputStream inputStream = null;
    	// Language "zh" selects the first host; every other language uses the second.
    	boolean isZh = getResources()
    		.getConfiguration().locale.getLanguage().equals("zh");
    	String url = isZh ? 
			(zhPageUrl + pageIndex) : (enPageUrl + pageIndex);
		URL pageUrl;
		try {
			pageUrl = new URL(url);
			HttpURLConnection conn = 
				(HttpURLConnection)pageUrl.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Returns null if the URL, connection or response fails, so callers must check for
			// null; both timeouts are 30 s.
			inputStream = conn.getInputStream();
		} catch (Exception e) {
			printError(e);
		}
		return inputStream;
	}

	/** 在新线程中重新读取各壁纸的状态 */
	final void refreshView() {
    	if (!refreshing) {
			refreshing = true;
			Thread task = new Thread(new IconRefreshTask(this));
	    	task.start();
		}
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onWallpaperSelected(WallpaperInfo2 autoRun) {
		this.refreshView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0, 1 and 2 are the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 0, getString(R.string.dynamic_wallpaper_reflash));
		menu.add(0, 1, 1, getString(R.string.dynamic_wallpaper_sort));
		menu.add(0, 2, 2, getString(R.string.dynamic_wallpaper_download_mgr));
		return true;
	}

	@Override
	protected void onDestroy() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
		// Wallpaper thumbnails are recycled first while skipping defaultIcon, which is then
		// recycled once below.
		clearViews(wallpaperList);
        if (wallpaperList != null) {
        	wallpaperList.clear();
        	wallpaperList = null;
        }
        if (defaultIcon != null && !defaultIcon.isRecycled()) {
        	defaultIcon.recycle();
        }
        if (handlerThread != null) {
        	handlerThread.quit();
        }
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: {
			this.refresh();
			break;
		}
		case 1: {
			// SortDialogListener receives the chosen index, so 0 to 4 follow this order: time,
			// download count, title, downloaded, installed.
			String[] options = { 
				getString(R.string.dynamic_wallpaper_sort_by_time),
			    getString(R.string.dynamic_wallpaper_sort_by_download),
			    getString(R.string.dynamic_wallpaper_sort_by_title),
			    getString(R.string.dynamic_wallpaper_sort_by_downloaded),
			    getString(R.string.dynamic_wallpaper_sort_by_installed)
			};
			new AlertDialog.Builder(context)
				.setTitle(getString(R.string.dynamic_wallpaper_choose_sort))
				.setItems(options, new SortDialogListener(this))
				.create().show();
			break;
		}
		case 2: {
			// 下载管理
			Intent intent = new Intent(context, DynamicWallpaperDownloadedActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		}
		return true;
	}

	@Override
	protected void onPause() {
		DynamicWallpaperDownloadService.removeCallback(this);
		// Matches the registration in onResume, so the receiver is registered once per foreground
		// period.
		unregisterReceiver(packageReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Package changes made while the activity was paused were not received, so every resume
		// rereads the wallpaper states.
		this.refreshView();
		// 添加回调
		DynamicWallpaperDownloadService.addCallback(this);
		
		IntentFilter packageFilter = 
    		new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	packageFilter.addDataScheme("package");
    	registerReceiver(packageReceiver, packageFilter);
		// adapter may still be null on a resume before it is assigned; the check avoids a
		// NullPointerException.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		this.finish();
	}

}
