/*
 * Static helpers that post and cancel status-bar notifications for downloads, each keyed by a
 * caller-supplied notify id. The progress variant can be posted again under the same id to update
 * it. The complete variants cancel that id and then post a custom RemoteViews notification, so a
 * download's progress entry gives way to its result. Every method fetches the NotificationManager
 * from the given context on each call and keeps no state.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

public class NotificationUtil {
	
	/**
	 * Removes whatever is showing under notifyId. An id with nothing posted is a no-op.
	 */
	public static void cancelNotification(Context context, int notifyId){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}
	
	/**
	 * Posts a failure notice with the system error icon and ticker text. FLAG_AUTO_CANCEL removes
	 * it when the user taps it, which fires the given PendingIntent.
	 */
	public static void showDownloadFailNotification(Context context, int notifyId, String title, PendingIntent intent){
		NotificationManager nt = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	Notification failNotification = new Notification(
    			android.R.drawable.stat_notify_error, 
    			AppUtil.getAppString(R.string.text_unsuccessfully_downloaded), 
    			System.currentTimeMillis());
    	failNotification.flags = Notification.FLAG_AUTO_CANCEL; 
    	// Fills the standard notification layout with the caller's title and the fail tip text.
    	failNotification.setLatestEventInfo(context, 
    			title, 
    			AppUtil.getAppString(R.string.theme_download_fail_tip), 
    			intent); 
    	// Posting under the id of a running progress notification replaces it in place.
    	nt.notify(notifyId, failNotification); 
	}
	
	/**
	 * Shows a finished-download notification with a custom layout. The entry under notifyId is
	 * cancelled first, so the new notification is posted fresh instead of updating the old view.
	 */
	public static void showDownloadCompleteNotification(Context context, int notifyId, String title, String content, PendingIntent intent){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.download_complete_notify);
		rv.setImageViewResource(R.id.notify_image, android.R.drawable.stat_sys_download_done);
		rv.setTextViewText(R.id.notify_title, title);
		rv.setTextViewText(R.id.notify_content, content);
			       	
    	// No ticker text is set here, unlike the failure notice; only the icon, content view and
    	// tap intent are filled in.
    	Notification notification = new Notification(); 
    	notification.flags = Notification.FLAG_AUTO_CANCEL; 
		notification.icon = android.R.drawable.stat_sys_download_done;
    	notification.contentView = rv; 
    	notification.contentIntent = intent; 
    	notificationManager.notify(notifyId, notification);
	}
	
	/**
	 * Behaves like showDownloadCompleteNotification, except that the caller's flags replace the
	 * fixed FLAG_AUTO_CANCEL. Passing FLAG_AUTO_CANCEL reproduces that method, while 0 keeps the
	 * entry after a tap.
	 */
	public static void showDownloadCompleteNotificationWithFlags(Context context, int notifyId, String title, String content, 
			PendingIntent intent, int flags){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.download_complete_notify);
		rv.setImageViewResource(R.id.notify_image, android.R.drawable.stat_sys_download_done);
		rv.setTextViewText(R.id.notify_title, title);
		rv.setTextViewText(R.id.notify_content, content);
			       	
    	Notification notification = new Notification(); 
    	// The flags are assigned, not ORed, so the caller's bits are the notification's only
    	// flags.
    	notification.flags = flags; 
		notification.icon = android.R.drawable.stat_sys_download_done;
    	notification.contentView = rv; 
    	notification.contentIntent = intent; 
    	notificationManager.notify(notifyId, notification);
	}
	
	/**
	 * Posts or updates a download-progress notification. percent drives both the label and the
	 * bar, whose maximum is 100; for example, 42 shows "42%" and a bar filled 42 of 100.
	 */
	public static void showDownloadProgressNotification(Context context, int notifyId, 
			String name, String size, PendingIntent intent, int percent){
		try {
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			RemoteViews  rv= new RemoteViews(context.getPackageName(), R.layout.widget_download_notify);
			rv.setImageViewResource(R.id.widget_image, android.R.drawable.stat_sys_download);
			rv.setTextViewText(R.id.percent, new StringBuilder(String.valueOf(percent)).append("%").toString());
			rv.setTextViewText(R.id.widget_name, name);
			rv.setProgressBar(R.id.progress, 100, percent, false);
	    	// No flags are set, so a tap does not remove this entry; a later complete or fail call
	    	// with the same id takes its place.
	    	Notification downloadNotification = new Notification();
	    	downloadNotification.icon=android.R.drawable.stat_sys_download;
	    	downloadNotification.contentView = rv;
	    	downloadNotification.contentIntent = intent;
	    	
			notificationManager.notify(notifyId, downloadNotification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
