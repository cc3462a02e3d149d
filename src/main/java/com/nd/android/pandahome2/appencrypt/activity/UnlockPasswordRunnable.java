/*
 * Checks the drawn pattern string with PasswordDatabase.checkPassword off the UI thread and pauses
 * 500 ms. It then posts 10003 for a match or 10004 for a mismatch, for the handler to open the
 * target or reset the grid.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import com.nd.android.pandahome2.appencrypt.PasswordDatabase;

final class UnlockPasswordRunnable implements Runnable {

	final AppEncryptGraphicGridActivtiy activity;
	private final String password;

	UnlockPasswordRunnable(AppEncryptGraphicGridActivtiy activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		final boolean unlocked = PasswordDatabase.getInstance(activity.context).checkPassword(password);
		try {
			Thread.currentThread().sleep(500);
		} catch (Exception e) {
		}
		if (unlocked) {
			activity.handler.sendEmptyMessage(10003);
		} else {
			activity.handler.sendEmptyMessage(10004);
		}
	}
};
