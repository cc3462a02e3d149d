package com.nd.android.pandahome2.versionupdate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the launcher at start-up: runs the automatic version check of UpdateHelper.
 */
public class SoftUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UpdateHelper.autoCheckVersion(this);
		return START_NOT_STICKY;
	}
}
