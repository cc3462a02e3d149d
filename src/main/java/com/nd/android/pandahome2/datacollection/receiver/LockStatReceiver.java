/*
 * On each broadcast, finds every broadcast receiver registered for the action
 * "com.nd.android.pandahome.lock" and reports each one's package name as event 4002.
 */
package com.nd.android.pandahome2.datacollection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.nd.android.pandahome2.datacollection.service.StatReporter;

import java.util.List;

/**
 * 锁屏应用统计
 */
public class LockStatReceiver extends BroadcastReceiver {
	public LockStatReceiver() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		StatReporter stat = StatReporter.getInstance(context);
		
		Intent lockDetectionIntent = new Intent("com.nd.android.pandahome.lock");
		// For receivers the package manager fills ResolveInfo.activityInfo, so reading packageName
		// below works. One event goes out per matching receiver, and none when the list is empty.
		List<ResolveInfo> lockResInfos = context.getPackageManager().queryBroadcastReceivers(lockDetectionIntent, 0);
		for (int i = 0, n = lockResInfos.size(); i < n; ++i) {
			ResolveInfo res = lockResInfos.get(i);
			LockStatInfo lockStatInfo = new LockStatInfo(this);
			lockStatInfo.label = res.loadLabel(context.getPackageManager()).toString();
			lockStatInfo.packageName = res.activityInfo.packageName;
			Log.d("DataCollection", "LockStatReceiver: " + lockStatInfo.packageName);
			stat.reportEventWithLabel(4002, lockStatInfo.packageName);
		}
	}
}
