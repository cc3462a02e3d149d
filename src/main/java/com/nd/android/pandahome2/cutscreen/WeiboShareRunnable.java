/*
 * Worker-thread body of Weibo sharing. If a stored account is restored it uploads directly;
 * otherwise it signals the auth handler to start login.
 */
package com.nd.android.pandahome2.cutscreen;

import com.nd.android.pandahome2.weibo.account.AccountManager;

class WeiboShareRunnable implements Runnable {
	final ShowScreenCutActivity activity;

	WeiboShareRunnable(ShowScreenCutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean bSuccess = AccountManager.restoreCurrentUser(activity);
		if (bSuccess) {
			activity.sendToWeibo();
		} else {
			activity.authHandler.sendEmptyMessage(10000);
		}
	}
}
