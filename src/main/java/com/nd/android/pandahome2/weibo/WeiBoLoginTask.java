/*
 * Performs the blocking login on a worker thread and optionally follows the account named by the
 * weibo_pandahome string. It posts message 1000 on both success and failure, but only success sets
 * loginSucceeded. A failed follow is caught on its own and does not fail the login.
 */
package com.nd.android.pandahome2.weibo;

import com.nd.android.pandahome2.weibo.account.AccountManager;
import com.nd.android.pandahomepro.R;

class WeiBoLoginTask implements Runnable {

	final WeiBoLoginActivity activity;
	private final String username;
	private final String password;
	private final boolean attendPandahome;

	WeiBoLoginTask(final WeiBoLoginActivity activity, final String username, final String password,
			final boolean attendPandahome) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.attendPandahome = attendPandahome;
	}

	@Override
	public void run() {
		try {
			AccountManager.loginUser(activity, username, password, false);
			if (attendPandahome) {
				String pandahome = activity.getString(R.string.weibo_pandahome);
				try {
					AccountManager.followUser(pandahome);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Set before posting, so the handler sees the flag when it processes message 1000.
			activity.loginSucceeded = true;
			activity.postMessage(1000);
		} catch (Exception e) {
			e.printStackTrace();
			activity.postMessage(1000);
		}
	}
}
