/*
 * Schedules repeating UserStatTask uploads on a java.util.Timer. It hears upload results on the
 * pandahome.intent.userStat broadcast through UserStatReceiver. Each start cancels the timer and
 * schedules a fresh task. The receiver calls resetTimer and reschedules when an upload fails. The
 * time of the last upload is read from the "config" preferences under lastUserStat.
 */
package com.nd.android.pandahome2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Timer;

public class UserDataUploadService extends Service {

	private final IBinder binder = new UploadBinder(this);
	private final BroadcastReceiver statReceiver = new UserStatReceiver(this);
	
	Timer timer = new Timer();
	
	/**
	 * A cancelled Timer rejects new tasks with IllegalStateException, so a new Timer replaces it
	 * after cancel.
	 */
	final void resetTimer(){
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	// Uploads every 8 hours; starts after 10 seconds if the last upload is older than that.
	private void scheduleStatUpload() {
		SharedPreferences preferences = getSharedPreferences("config", MODE_PRIVATE);
		long lastUserStat = preferences.getLong("lastUserStat", 0L);
		// With lastUserStat 0 (never stored), the gap exceeds 28,800,000 ms, so the first run
		// comes after 10 seconds.
		if (System.currentTimeMillis()-lastUserStat > 60*60*8*1000) {
			timer.schedule(new UserStatTask(this), 10*1000, 60*60*8*1000);
		} else {
			timer.schedule(new UserStatTask(this), 60*60*8*1000, 60*60*8*1000);
		}
	}

	@Override
	public void onCreate() {
		// Registered here and unregistered in onDestroy, so results are heard only while the
		// service exists.
		IntentFilter filter = new IntentFilter("pandahome.intent.userStat");
		registerReceiver(statReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(statReceiver);
		// Stops the repeating task once the service ends.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start request replaces the timer, so only one repeating task runs.
		resetTimer();
		scheduleStatUpload();
	}
}
