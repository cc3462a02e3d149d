package com.nd.android.pandahomepro.wallpaper.dynamic;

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

import com.nd.android.launcher.IconUtil;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DynamicWallpaperDownloadedActivity extends Activity 
        implements AdapterView.OnItemClickListener, DownloadCallback, Thread.UncaughtExceptionHandler {

    private ListView listView;
    LinearLayout loadingLayout;
	LinearLayout downloadingLayout;
	List deletedList;
    List wallpaperList;
    Runnable loadTask;
	DownloadedWallpaperAdapter adapter;
	Bitmap defaultIcon;
	Context context;
	TextView downloadingText;
	private DownloadedPackageReceiver packageReceiver = 
	        new DownloadedPackageReceiver(this);
	private final int timeoutMillis = 10000;
	public static int notificationId = 1009;
	private Runnable initTask;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wp_dynamic_online_downloaded);
		context = this;
		defaultIcon = IconUtil.createIconBitmap(
			getResources().getDrawable(R.drawable.icon), context);
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		// 启动时顺便关闭通知
		NotificationManager manager = (NotificationManager)getSystemService(
          	Context.NOTIFICATION_SERVICE);
		if (!DynamicWallpaperDownloadService.running) {
			manager.cancel(DynamicWallpaperDownloadService.notificationId);
		}
        deletedList = new ArrayList();
        wallpaperList = new ArrayList();
        executor = Executors.newCachedThreadPool();
        
        // 注册包安装/卸载广播
    	IntentFilter packageFilter = 
    		new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    	packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    	
        listView = (ListView)findViewById(R.id.lv_list);        
        loadingLayout = (LinearLayout)findViewById(R.id.ll_loading);
        downloadingText = (TextView)findViewById(R.id.tv_downloading);
        downloadingLayout = (LinearLayout)findViewById(R.id.ll_downloading);
        loadingLayout.setVisibility(View.VISIBLE);
        
		initTask = new InitialLoadTask(this);
        handler.post(initTask);
        
        adapter = 
            new DownloadedWallpaperAdapter(this.context, wallpaperList);
        listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		try{
			unregisterReceiver(packageReceiver);	        
	        for (Object objWallpaper : wallpaperList) {
		        DownloadTask wallpaper = (DownloadTask)objWallpaper;
		        if (wallpaper != null) {
		        	Bitmap bitmap = wallpaper.getBitmap();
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
    	DownloadTask wallpaper = (DownloadTask)wallpaperList.get(position);
    	if (wallpaper.getStatus() == 1  
		    	|| wallpaper.getStatus() == 2 ) {
        	DownloadTask vo = (DownloadTask)wallpaperList.get(position);
        	// 根据是否已安装确定安装\卸载选项
        	String[] options = new String[2];
        	if (vo.getStatus() == 1) {
        		options[0] = getString(R.string.dynamic_wallpaper_install) + "APK";
        	}
        	else if (vo.getStatus() == 2) {
        		options[0] = getString(R.string.common_button_uninstall) + "APK";
        	}
        	options[1] = getString(R.string.dynamic_wallpaper_delete) + "APK";
        	
        	// 操作菜单
			new AlertDialog.Builder(context)
				.setTitle(vo.getTitle())
				.setItems(options, new ItemActionListener(this, vo))
				.create().show();
		}
    }
    
    ExecutorService executor;
    
    Handler handler = new DownloadedMessageHandler(this);

	/** 在线程池中载入给定列表 */
	static void startLoad(DynamicWallpaperDownloadedActivity activity, List list) {
		activity.loadTask = new LoadTask(activity, list);
		activity.executor.execute(activity.loadTask);
	}

	/** 在新线程中刷新列表 */
	static void startRefresh(DynamicWallpaperDownloadedActivity activity) {
		new Thread(new RefreshTask(activity)).start();
	}

	@Override
	public final void onRefresh() {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	@Override
	public final void onWallpaperChanged(DownloadTask autoRun) {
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
		this.finish();
	}
}
