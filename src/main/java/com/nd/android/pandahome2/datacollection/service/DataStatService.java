/*
 * Background service that, when created, schedules three repeating daily alarms, each broadcasting
 * straight to one stat receiver: lock receivers, live wallpapers and the root check. The
 * application context and alarm manager fetched in onCreate are used by all three scheduling
 * methods, so those methods must run after both fields are set. Binding returns a StatBinder that
 * only holds this service.
 */
package com.nd.android.pandahome2.datacollection.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.nd.android.pandahome2.datacollection.receiver.CommonStatReceiver;
import com.nd.android.pandahome2.datacollection.receiver.LiveWallpaperStatReceiver;
import com.nd.android.pandahome2.datacollection.receiver.LockStatReceiver;

public class DataStatService extends Service {
	private final IBinder binder = new StatBinder(this);
	private AlarmManager alarmManager;
	private Context context;

	private void startLockStat2() {
		Log.d("DataCollection", "startLockStat()");
		Intent lockStatReceiverIntent = new Intent();
		lockStatReceiverIntent.setClass(context, LockStatReceiver.class);
		// All three PendingIntents use request code 0, but each explicit intent names a different
		// receiver class, so they do not match and each alarm stays separate. Scheduling the same
		// class again replaces its earlier alarm.
		PendingIntent lockStatReceiverPendingIntent = PendingIntent.getBroadcast(
				context, 0, lockStatReceiverIntent, 0);
		// The alarm first fires at the current elapsed time, which is immediately, then every 24 *
		// 60 * 60 * 1000 = 86,400,000 ms. The WAKEUP type wakes the device when the alarm is due.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 24 * 60 * 60 * 1000, lockStatReceiverPendingIntent);
	}
	
	private void startLiveWallpaperStat2() {
		Log.d("DataCollection", "startLiveWallpaperStat()");
		Intent lockStatReceiverIntent = new Intent();
		lockStatReceiverIntent.setClass(context, LiveWallpaperStatReceiver.class);
		PendingIntent lockStatReceiverPendingIntent = PendingIntent.getBroadcast(
				context, 0, lockStatReceiverIntent, 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 24 * 60 * 60 * 1000, lockStatReceiverPendingIntent);
	}
	
	private void startCommonStat2() {
		Log.d("DataCollection", "startCommonStat()");
		Intent lockStatReceiverIntent = new Intent();
		lockStatReceiverIntent.setClass(context, CommonStatReceiver.class);
		PendingIntent lockStatReceiverPendingIntent = PendingIntent.getBroadcast(
				context, 0, lockStatReceiverIntent, 0);
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), 24 * 60 * 60 * 1000, lockStatReceiverPendingIntent);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		Log.d("DataCollection", "DataStatService onCreate()");
		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		context = getApplicationContext();
		
		startLockStat2();
		startLiveWallpaperStat2();
		startCommonStat2();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
