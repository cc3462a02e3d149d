/*
 * Lists the downloaded dynamic wallpapers and lets the user install, uninstall or delete each one.
 * onCreate makes this activity the process-wide uncaught-exception handler, creates the shared
 * lists and a thread pool, registers a package add/remove receiver, and posts DownloadedListLoader
 * to handler while the adapter is bound over the same wallpaperList object. Between onResume and
 * onPause the activity is registered with DynamicWallpaperDownloadService, whose callbacks become
 * message 1 on handler. onDestroy restores the previous handler, unregisters the receiver and
 * recycles the thumbnails.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicWallpaperDownloadedActivity extends Activity 
        implements AdapterView.OnItemClickListener, WallpaperListener, Thread.UncaughtExceptionHandler {
    /**
     * Saved so onDestroy can put it back, but only if this activity is still the installed default
     * handler.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    /** Request code of the installer a row starts. */
    static final int INSTALL_REQUEST_CODE = 1100;
    private ListView listView;
    LinearLayout loadingView;
	LinearLayout contentView;
	List deletedList;
	/** The downloads still running when the list was read. */
	List downloadingList;
    List wallpaperList;
    /**
     * Overwritten by each loadThumbnails call, so it holds only the most recently submitted task.
     */
    Runnable loadTask;
	DynamicWallpaperAdapter adapter;
	Bitmap defaultThumbnail;
	Context context;
	TextView titleView;
	private DownloadedReceiver packageReceiver = 
	        new DownloadedReceiver(this);
	private final int timeoutMillis = 10000;
	public static int notificationId = 1009;
	private Runnable initTask;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wp_dynamic_online_downloaded);
		context = this;
		defaultThumbnail = IconUtilities.createThumbnail(
			getResources().getDrawable(R.drawable.icon), context);
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Replaces the default handler for every thread in the process, so an uncaught exception
		// on any thread finishes this activity.
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		// 启动时顺便关闭通知
		NotificationManager manager = (NotificationManager)getSystemService(
          	Context.NOTIFICATION_SERVICE);
		// While a download is still running its notification is left in place; only a finished
		// service's notification is cancelled here.
		if (!DynamicWallpaperDownloadService.isRunning) {
			manager.cancel(DynamicWallpaperDownloadService.notificationId);
		}
        deletedList = new ArrayList();
        wallpaperList = new ArrayList();
        downloadingList = new ArrayList();
        // A cached pool reuses idle threads and creates new ones as needed, so several thumbnail
        // loads can run at once.
        executor = Executors.newCachedThreadPool();
        
        // 注册包安装/卸载广播
    	IntentFilter packageFilter = 
    		new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	// Package broadcasts carry a package: data URI, and a filter with no data scheme would
    	// match none of them.
    	packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    	
        listView = (ListView)findViewById(R.id.lv_list);        
        loadingView = (LinearLayout)findViewById(R.id.ll_loading);
        titleView = (TextView)findViewById(R.id.tv_downloading);
        contentView = (LinearLayout)findViewById(R.id.ll_downloading);
        loadingView.setVisibility(View.VISIBLE);
        
		initTask = new DownloadedListLoader(this);
        // Posted rather than run inline; the adapter created below wraps this same wallpaperList
        // instance, so rows the loader adds are the ones the adapter shows.
        handler.post(initTask);
        
        adapter = 
            new DynamicWallpaperAdapter(this.context, wallpaperList);
        listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
		try{
			unregisterReceiver(packageReceiver);	        
	        // Recycles each non-null thumbnail; any exception here, including one from
	        // unregisterReceiver, is printed and skipped so super.onDestroy still runs.
	        for (Object objWallpaper : wallpaperList) {
		        WallpaperInfo2 wallpaper = (WallpaperInfo2)objWallpaper;
		        if (wallpaper != null) {
		        	Bitmap bitmap = wallpaper.getThumbnail();
	                if (bitmap != null && !bitmap.isRecycled()) {
	                	bitmap.recycle();
	                }
		        }
		    }
	        if (wallpaperList != null) {
	        	wallpaperList.clear();
	        	wallpaperList = null;
	        }
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
    public void onItemClick(AdapterView parent, View view, 
	        int position, long id) {
    	WallpaperInfo2 wallpaper = (WallpaperInfo2)wallpaperList.get(position);
    	// Only states 1 and 2 open the menu; a click on a row in any other state does nothing.
    	if (wallpaper.getState() == 1  
		    	|| wallpaper.getState() == 2 ) {
        	WallpaperInfo2 vo = (WallpaperInfo2)wallpaperList.get(position);
        	// 根据是否已安装确定安装\卸载选项
        	String[] options = new String[2];
        	if (vo.getState() == 1) {
        		// For example, a state-1 row gets the install label plus "APK" at index 0 and the
        		// delete label plus "APK" at index 1.
        		options[0] = getString(R.string.dynamic_wallpaper_install) + "APK";
        	}
        	else if (vo.getState() == 2) {
        		options[0] = getString(R.string.common_button_uninstall) + "APK";
        	}
        	options[1] = getString(R.string.dynamic_wallpaper_delete) + "APK";
        	
        	// 操作菜单
			new AlertDialog.Builder(context)
				.setTitle(vo.getTitle())
				.setItems(options, new ItemDialogClickListener(this, vo))
				.create().show();
		}
    }
    
    ExecutorService executor;
    
    /**
     * Created when the activity object is constructed, before onCreate, so initTask and onRefresh
     * always have a handler to use.
     */
    Handler handler = new DownloadedHandler(this);

	/** 在线程池中载入给定列表的缩略图 */
	final void loadThumbnails(List list) {
		loadTask = new ThumbnailLoader(this, list);
		executor.execute(loadTask);
	}

	/** 在新线程中刷新列表 */
	final void refreshView() {
		new Thread(new StatusSortTask(this)).start();
	}

	@Override
	public final void onRefresh() {
		// Hands the refresh to handler as message 1, so the work runs on handler's thread
		// whichever thread calls this.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	@Override
	public final void onWallpaperSelected(WallpaperInfo2 autoRun) {
		// If the wallpaper is not in deletedList the removal is a no-op, and a refresh is
		// requested either way.
		deletedList.remove(autoRun);
		this.onRefresh();
	}

	@Override
	protected void onPause() {
		// 去掉回调
		DynamicWallpaperDownloadService.removeCallback(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 添加回调
		DynamicWallpaperDownloadService.addCallback(this);
		super.onResume();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// The saved previous handler is not called; the stack trace is printed and this activity
		// closes.
		this.finish();
	}
}
