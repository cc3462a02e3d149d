/*
 * Started service that runs one widget download per start request: onStart builds a DownloadThread
 * for the widget and its list position, starts it, and registers it with DownloadManager under the
 * widget id.
 */
package com.nd.android.pandahomepro.manage.pandawidget.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.android.pandahomepro.AppBootstrap;
import com.nd.android.pandahomepro.manage.pandawidget.base.info.WidgetInfo;

public class WidgetDownloadService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service works only through startService.
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Android calls onCreate before any onStart, so AppBootstrap.init has run before the first
		// download thread starts.
		AppBootstrap.init();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		
		//开始一个下载线程
		if (intent != null)
		{
			int position = intent.getIntExtra("position", -1);
			WidgetInfo widgetItem = (WidgetInfo) intent.getSerializableExtra("widgetItemInfo");		
			// A missing "position" extra yields -1 and the request is ignored; when a position is
			// present, widgetItemInfo must be non-null because its id is read below.
			if (position != -1)
			{
					DownloadThread downloadThread = new DownloadThread(this, position, widgetItem);
					downloadThread.start();
					DownloadManager.getInstance().addTask(widgetItem.id, downloadThread);
					
			}
		}
	}
}
