/*
 * Runs a background theme-upgrade check that reschedules itself. Each start with a non-null intent
 * first sets a one-shot alarm that starts the service again after the configured interval. It then
 * runs the check on a new thread. When a network is available, the thread passes the fetched
 * upgrades to UpgradeHintDao.replaceHints, and then it stops the service.
 */
package com.nd.android.pandahome2.upgradehint;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.nd.android.util.NetworkUtil;

import java.util.Date;

public class BeautyUpgradeService extends Service implements Runnable {

	// Check interval in hours, indexed by the configured option
	private static final int[] intervalHours = { 8760, 8, 12, 24, 48 };

	private Context appContext;

	private void checkUpgrade() {
		try {
			if (NetworkUtil.isNetworkAvailable(BeautyUpgradeService.this)) {
				UpgradeHintDao.replaceHints(2,
						ThemeUpgradeChecker.fetchThemeUpgrades());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scheduleNextRun() {
		// An option outside 0–4 falls back to index 0, the 8760-hour entry. parseInt throws on a
		// non-numeric option.
		int scanOption = Integer.parseInt(NetworkUtil
				.getUpgradeIntervalOption(appContext));
		if (scanOption < 0 || scanOption > 4) {
			scanOption = 0;
		}
		int interval = intervalHours[scanOption];

		// Converts hours to milliseconds: option 3 gives 24 × 60000 × 60 = 86,400,000 ms. The cast
		// applies before the multiplication, so 8760 hours cannot overflow int.
		long millis = (long) interval * 60000 * 60;
		Intent i = new Intent();
		i.setClass(BeautyUpgradeService.this, BeautyUpgradeService.class);
		PendingIntent operation = PendingIntent.getService(this, 0, i, 0);

		Time nextDate = new Time();
		long nextTime = System.currentTimeMillis() + millis;
		nextDate.set(nextTime);
		long next = nextDate.toMillis(true);

		AlarmManager am = (AlarmManager) getSystemService("alarm");

		Log.v("com.nd.android.pandahome2", "Last Running time -> "
				+ new Date(System.currentTimeMillis()).toLocaleString());
		Log.v("com.nd.android.pandahome2", "Next Running time -> "
				+ new Date(next).toLocaleString());

		// Cancelling the matching PendingIntent first leaves a single pending alarm. Type 0 is
		// RTC_WAKEUP, a wall-clock time that wakes the device.
		am.cancel(operation);
		am.set(0, next, operation);
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		appContext = this;
	}

	public void onDestroy() {
		super.onDestroy();
		Log.v("com.nd.android.pandahome2", "BeautyUpgradeService onDestroy");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		int onStartCommand;
		// A null intent skips both the rescheduling and the check.
		if (intent == null) {
			onStartCommand = super.onStartCommand(intent, flags, startId);
		} else {
			scheduleNextRun();
			new Thread(this).start();
			onStartCommand = super.onStartCommand(intent, flags, startId);
		}
		return onStartCommand;
	}

	public void run() {
		checkUpgrade();
		stopSelf();
	}
}
