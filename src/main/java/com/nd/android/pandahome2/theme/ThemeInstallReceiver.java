/*
 * Handles the install_theme broadcast by starting a ThemeInstallThread with the file path and the
 * "type" extra. installApt imports an .apt theme file, saves it, announces the new theme list and,
 * when asked, switches to the theme. Install results go as a "message" string to
 * InstallResultHandler, while unsupported files raise a notification directly. onReceive must run
 * first, since it sets the context and notification manager that the other methods use.
 */
package com.nd.android.pandahome2.theme;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;

import java.io.File;

public class ThemeInstallReceiver extends BroadcastReceiver
{
	private Context context;

	private int notificationIcon    = R.drawable.logo;
	private String notificationTitle  = "";
	private String notificationTicker = "";

	private NotificationManager notificationManager = null;
	private Handler handler = new InstallResultHandler(this);

	/**
	 * Posts an auto-cancelling notification with the stored title and ticker, whose pending intent
	 * wraps an empty intent; every call reuses the same id, so a new notice replaces the previous
	 * one.
	 */
	final void showNotification(String notificationText)
	{
		Notification notification = new Notification(notificationIcon, notificationTicker, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, notificationTitle, notificationText, PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		notificationManager.notify(1223574, notification);
	}

	final void installApt(String aptPath, String showNotify){
		Log.d("ThemeInstallReceiver", "onAptInstall...");
		if (aptPath != null) {
			File aptFile = new File(aptPath);
			// Only an existing regular file whose path ends in ".apt" is imported; anything else
			// gets the not-supported notification, and a null path does nothing at all.
			if (aptPath.endsWith(".apt") && aptFile.exists() && !aptFile.isDirectory()) {
				try {
					ThemeConfig theme = ThemeLoader.getInstance().importZipTheme(
							aptPath);
					theme.saveNew();
					Intent sendIntent = new Intent();
					sendIntent.setAction("nd.panda.theme.list");
					context.sendBroadcast(sendIntent);
					// Only the string "1" switches to the new theme and broadcasts it with type 4;
					// the list broadcast above is sent either way.
					if("1".equals(showNotify)){
						ThemeManager.getInstance().switchTheme(theme.getThemeId(),
								true);
						Intent intent = new Intent("nd.panda.theme.apply");
						intent.putExtra("themeId", theme.getThemeId());
						intent.putExtra("type", 4);
						context.sendBroadcast(intent);
					}
					Message message = new Message();
					Bundle data = new Bundle();
					data.putString("message", context.getString(R.string.install_success));
					message.setData(data);
					handler.sendMessage(message);
				} catch (Throwable e) {
					e.printStackTrace();
					Message message = new Message();
					Bundle data = new Bundle();
					data.putString("message", context.getString(R.string.install_fail));
					message.setData(data);
					handler.sendMessage(message);
				}
			} else {
				showNotification(context.getString(R.string.install_nosupport));
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The context is replaced on every broadcast, so later methods use the context of the
		// latest call.
		PandaResources.setFallbackContext(context);
		Log.d("ThemeInstallReceiver", "ThemeInstallReceiver onReceive.");

		this.context = context;

		notificationTitle  = this.context.getString(R.string.install_title);
		notificationTicker = this.context.getString(R.string.install_ticker);

		if (notificationManager == null)
		{
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		String action = intent.getAction();
		if ("com.nd.android.pandadesktop2.install_theme".equals(action))
		{
			String aptPath = intent.getStringExtra("path");
			String showNotify = intent.getStringExtra("type");
			ThemeInstallThread installThread = new ThemeInstallThread(this, aptPath,showNotify);
			installThread.start();
		}
		else if ("android.intent.action.PACKAGE_ADDED".equals(action))
		{
		}
	}
}
