/*
 * Unbound service that turns each start request into its own WidgetDownloadThread. It passes the
 * service as context, plus the list position and WidgetInfo, and registers the thread in
 * DownloadManager under the package name.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;

public class WidgetDownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {		
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PandaAppUtils.ensureDirectories();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent!=null){
			int position=intent.getIntExtra("position", -1);
			WidgetInfo widgetInfo=(WidgetInfo) intent.getSerializableExtra("widgetItemInfo");
			// Requests without a position extra are dropped; the thread starts before it is
			// registered, so a cancel that arrives in between finds nothing to interrupt.
			if (position!=-1){
			Thread widgetDownloadThread=new WidgetDownloadThread(WidgetDownloadService.this,position,widgetInfo);
			widgetDownloadThread.start();
			DownloadManager.getInstance().putThread(widgetInfo.packageName, widgetDownloadThread);
			}
		}
	}

}
