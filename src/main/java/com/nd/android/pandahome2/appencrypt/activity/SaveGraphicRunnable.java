/*
 * Saves the pattern config on a worker thread, waits 500 ms, then reports 10001 on success or
 * 10002 on failure to the activity's handler. An interrupted sleep is swallowed and the result is
 * still sent.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import com.nd.android.pandahome2.appencrypt.PasswordDatabase;
import com.nd.android.pandahome2.appencrypt.PasswordInfo;

final class SaveGraphicRunnable implements Runnable {

	final AppEncryptGraphicGridActivtiy activity;
	private final PasswordInfo lockConfig;

	SaveGraphicRunnable(AppEncryptGraphicGridActivtiy activity, PasswordInfo config) {
		this.activity = activity;
		this.lockConfig = config;
	}

	@Override
	public void run() {
		final boolean saved = PasswordDatabase.getInstance(activity.context).savePassword(lockConfig);
		try {
			// sleep is static, so this pauses the current worker thread.
			Thread.currentThread().sleep(500);
		} catch (Exception e) {
		}
		if (saved) {
			activity.handler.sendEmptyMessage(10001);
		} else {
			activity.handler.sendEmptyMessage(10002);
		}
	}
};
