/*
 * Keeps a broadcast receiver for "pandahome.intent.userStat" and a Timer running while the service
 * is alive. The timer task repeats every 28800000 ms (eight hours). A start intent whose "type"
 * extra is 101 launches a theme worker thread and a theme loader thread.
 */
package com.nd.android.pandahomepro;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.nd.android.pandahomepro.theme.ThemeLoaderThread;
import com.nd.android.pandahomepro.theme.ThemeWorkerThread;

import java.util.Timer;

public class HomeService extends Service {
	
	private final IBinder binder = new HomeServiceBinder(this);
	private final BroadcastReceiver userStatReceiver = new PreviewApplyListener(this);
	
	Timer timer = new Timer();

	// Cancels the current schedule and replaces it with a fresh timer.
	static void resetTimer(HomeService service) {
		// A cancelled Timer cannot take new tasks, so a fresh instance replaces it and later tasks
		// must go to the new timer.
		if (service.timer != null) {
			service.timer.cancel();
		}
		service.timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
		IntentFilter filter  = new IntentFilter("pandahome.intent.userStat");
		registerReceiver(userStatReceiver, filter);

		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The default of 0 makes a service that has never recorded a stat time take the early
		// branch.
		long last = sp.getLong("lastUserStat", 0);
		// Example: a last run two hours ago fails the check, so the first run waits a full
		// 28800000 ms; a last run nine hours ago starts after 10000 ms.
		if(System.currentTimeMillis() - last > 28800000L){
			timer.schedule(new ItemSelectedListener(HomeService.this), 10000, 28800000L);
		}
		else{
			timer.schedule(new ItemSelectedListener(HomeService.this), 28800000L, 28800000L);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(userStatReceiver);
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			// A missing extra reads as -1 and, like any value but 101, starts nothing.
			switch (intent.getIntExtra("type", -1)) {
			case 101:
			    new ThemeWorkerThread().start();
			    new ThemeLoaderThread().start();
				break;
			}
		}
	}
}
