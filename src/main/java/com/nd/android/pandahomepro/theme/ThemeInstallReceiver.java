/*
 * Handles the "install_theme" broadcast by starting an InstallThread with the path and type
 * extras. The thread and InstallHandler are both built with this receiver and share its fields.
 * onAptInstall loads an .apt package, saves it, and broadcasts a list refresh. When type is "1" it
 * also makes the package the current theme and broadcasts the apply action. It then posts a
 * success or failure message to the handler. showNotification posts a single status notification
 * that auto-cancels, using the title and ticker strings loaded in onReceive.
 */
package com.nd.android.pandahomepro.theme;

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

import com.nd.android.pandahomepro.R;

import java.io.File;

public class ThemeInstallReceiver extends BroadcastReceiver {

	/**
	 * Replaced on each onReceive. onAptInstall and showNotification use it, so onReceive must run
	 * before either of them.
	 */
	Context context;
	private int iconRes = R.drawable.logo;
	private String title = "";
	private String ticker = "";
	private NotificationManager nm = null;

	Handler handler = new InstallHandler(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		com.nd.android.pandahomepro.StatsInit.init(context);
		Log.d("ThemeInstallReceiver", "ThemeInstallReceiver onReceive.");

		this.context = context;

		title = this.context.getString(R.string.install_title);
		ticker = this.context.getString(R.string.install_ticker);

		// The notification service is looked up once per receiver instance and reused after that.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		String action = intent.getAction();

		if ("com.nd.android.pandadesktop2.install_theme".equals(action)) {

			String path = intent.getStringExtra("path");
			String type = intent.getStringExtra("type");

			InstallThread installThread = new InstallThread(this, path, type);
			installThread.start();

		} else if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {

		}

	}

	/**
	 * 安装apt主题包，type为"1"时安装后立即应用
	 */
	void onAptInstall(String path, String type) {
		Log.d("ThemeInstallReceiver", "onAptInstall...");
		if (path != null) {
			File file = new File(path);
			// The path must end in ".apt" (case matters) and name an existing regular file.
			// Otherwise a "not supported" notification is shown. A null path does nothing at all.
			if (path.endsWith(".apt") && file.exists() && !file.isDirectory()) {
				try {
					Theme theme = ThemeLoader.getInstance().loadFromApt(path);
					theme.save();
					Intent listIntent = new Intent("nd.panda.theme.list");
					context.sendBroadcast(listIntent);
					// Type "1" makes the new theme current and broadcasts the apply action with
					// its id and type 4.
					if ("1".equals(type)) {
						ThemeManager.setCurrentTheme(theme.getId());
						Intent applyIntent = new Intent("nd.panda.theme.apply");
						applyIntent.putExtra("themeId", theme.getId());
						applyIntent.putExtra("type", 4);
						context.sendBroadcast(applyIntent);
					}
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("message", context.getString(R.string.install_success));
					message.setData(bundle);
					handler.sendMessage(message);
				} catch (Throwable e) {
					e.printStackTrace();
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("message", context.getString(R.string.install_fail));
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} else {
				showNotification(context.getString(R.string.install_nosupport));
			}
		}
	}

	void showNotification(String themeName) {

		String msg = themeName;
		Notification notification = new Notification(iconRes, ticker,
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// The tap action broadcasts an empty intent, and FLAG_AUTO_CANCEL removes the notification
		// once it is tapped.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(),
				0);

		notification.setLatestEventInfo(context, title, msg, pi);
		// A fixed id means each new notification replaces the one before it.
		nm.notify(1223574, notification);

	}

}
