/*
 * A foreground service that returns its HomeBinder to clients. When started with the int extra
 * "type" equal to 101, it launches two theme worker threads.
 */
package com.nd.android.pandahome2;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nd.android.pandahome2.theme.ApkThemeChecker;

public class HomeService extends Service {

	private final IBinder binder = new HomeBinder(this);

	public HomeService() {
		super();
	}
	
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		setForeground(true);
		startForeground(1, new Notification());
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A null intent, or a missing type extra (which defaults to -1), starts nothing.
		if (intent != null) {
			switch (intent.getIntExtra("type", -1)) {
			case 101:
				new ApkThemeChecker().start();
				new com.nd.android.pandahome2.theme.ThemeChangeThread()
						.start();
				break;
			default:
				break;
			}
		}
	}
}
