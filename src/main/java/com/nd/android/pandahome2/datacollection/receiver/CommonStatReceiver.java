/*
 * Reports once, as event 4001, whether the device is rooted, then sets a flag in private
 * preferences so every later broadcast, such as each daily alarm from DataStatService, returns at
 * once.
 */
package com.nd.android.pandahome2.datacollection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.util.AppUtil;

public class CommonStatReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean isSubmitted = pref.getBoolean("isRootSubmitted", false);
		// The flag is written only after the report call returns, so if reporting throws, the flag
		// stays false and the next broadcast tries again.
		if (!isSubmitted) {
			StatReporter stat = StatReporter.getInstance(context);
			boolean isRoot = AppUtil.isDeviceRooted();
			Log.d("DataCollection", "CommonStatReceiver: ROOT = " + isRoot);
			stat.reportEventWithLabel(4001, isRoot ? "root" : "not root");
			Editor editor = pref.edit();
			editor.putBoolean("isRootSubmitted", true);
			editor.commit();
		}
	}
}
