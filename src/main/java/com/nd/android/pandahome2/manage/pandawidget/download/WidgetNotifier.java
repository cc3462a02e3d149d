/*
 * Static helpers that report a download's progress, success, failure or cancellation for one list
 * position. Each one sets the state on the WidgetInfo passed in and posts or cancels the
 * notification whose id is the position. Each also broadcasts WIDGET_LIST_REFRESH_ACTION with the
 * position and new state so receivers such as RefreshReceiver redraw. The success, failure and
 * cancel helpers also remove the package's thread from DownloadManager, while showDownloadProgress
 * reuses the caller's Notification object.
 */
package com.nd.android.pandahome2.manage.pandawidget.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class WidgetNotifier {
	
	/**
	 * Called for each progress step with percent out of 100; for example, percent 42 fills the bar
	 * to 42 of 100 and shows "42%". The icon, content view and tap intent of the supplied
	 * Notification are overwritten on each call.
	 */
	public static void showDownloadProgress(Notification notification,Context context, int position, WidgetInfo widgetInfo,int percent){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		// Marks the widget downloading (2) on every call, and RefreshReceiver skips these repeats
		// when it already shows 2.
		widgetInfo.state=2;
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.widget_download_notify);				
		contentView.setImageViewResource(R.id.widget_image, android.R.drawable.stat_sys_download);
		contentView.setTextViewText(R.id.percent, percent+"%");
		contentView.setTextViewText(R.id.widget_name, widgetInfo.title);
		contentView.setProgressBar(R.id.progress, 100, percent, false);
		Intent intent = new Intent(context, WidgetPreviewActivity.class);
		// A time-based action makes this Intent differ from earlier ones under filterEquals, so
		// getActivity builds a new PendingIntent rather than rewriting one made for another
		// position.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("position", position);
		intent.putExtra("widgetItemInfo", widgetInfo);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.icon=android.R.drawable.stat_sys_download;
		notification.contentView=contentView;
		notification.contentIntent=contentIntent;
		// The notification id is the position, so progress, success and failure for one widget
		// replace each other, and cancelNotification can remove them.
		mNotificationManager.notify(position, notification);
		
		Intent refreshIntent=new Intent("WIDGET_LIST_REFRESH_ACTION");
		refreshIntent.putExtra("position", position);		
		refreshIntent.putExtra("widget_state", widgetInfo.state);		
		context.sendBroadcast(refreshIntent);
	}
	
	public static void showDownloadSuccess(Context context, int position, WidgetInfo widgetInfo){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		// Downloaded (3); tapping the notification opens the saved APK through ACTION_VIEW with
		// the package-archive MIME type.
		widgetInfo.state=3;
		Notification notification = new Notification(android.R.drawable.stat_sys_download_done,
				AppUtil.getAppString(R.string.text_successfully_downloaded), System.currentTimeMillis());
		Intent notificationIntent = new Intent(android.content.Intent.ACTION_VIEW);
		// Same path that PreviewClickListener checks and installs from, built from the widget
		// title.
		String filePath =  "/sdcard/PandaHome2/Widgets/"+widgetInfo.title+".apk";
		notificationIntent.setDataAndType(Uri.parse("file://"+filePath), "application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, widgetInfo.title, AppUtil.getAppString(R.string.text_successfully_downloaded), contentIntent);
		mNotificationManager.notify(position, notification);
		Intent refreshIntent=new Intent("WIDGET_LIST_REFRESH_ACTION");
		refreshIntent.putExtra("position", position);		
		refreshIntent.putExtra("widget_state", widgetInfo.state);		
		context.sendBroadcast(refreshIntent);	
		
		DownloadManager.getInstance().removeThread(widgetInfo.packageName);
	}
	
	public static void showDownloadFailure(Context context, int position, WidgetInfo widgetInfo){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		// Resets to upgradable (4) when the package is installed, and otherwise to not downloaded
		// (0).
		widgetInfo.state=AppUtil.isPackageInstalled(context, widgetInfo.packageName)?4:0;
		Notification notification = new Notification(android.R.drawable.stat_notify_error,
				AppUtil.getAppString(R.string.text_unsuccessfully_downloaded), System.currentTimeMillis());
		// Tapping the notification reopens the preview screen with the updated state.
		Intent intent=new Intent(context,WidgetPreviewActivity.class);
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.putExtra("position", position);
		intent.putExtra("widgetItemInfo", widgetInfo);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, widgetInfo.title, AppUtil.getAppString(R.string.text_unsuccessfully_downloaded), contentIntent);
		mNotificationManager.notify(position, notification);
		Intent refreshIntent=new Intent("WIDGET_LIST_REFRESH_ACTION");
		refreshIntent.putExtra("position", position);		
		refreshIntent.putExtra("widget_state", widgetInfo.state);		
		context.sendBroadcast(refreshIntent);
		
		DownloadManager.getInstance().removeThread(widgetInfo.packageName);
	}
	
	public static void cancelNotification(Context context, int position, WidgetInfo widgetInfo){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
		widgetInfo.state=AppUtil.isPackageInstalled(context, widgetInfo.packageName)?4:0;
		// Clears the notification without posting a result, after resetting the state the same way
		// as on failure.
		mNotificationManager.cancel(position);
		DownloadManager.getInstance().removeThread(widgetInfo.packageName);
		Intent refreshIntent=new Intent("WIDGET_LIST_REFRESH_ACTION");
		refreshIntent.putExtra("position", position);		
		refreshIntent.putExtra("widget_state", widgetInfo.state);		
		context.sendBroadcast(refreshIntent);
		
	}
	
	
}
