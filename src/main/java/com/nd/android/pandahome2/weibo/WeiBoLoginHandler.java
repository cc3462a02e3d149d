/*
 * Handles message 1000 on the login screen's thread and dismisses the progress dialog if one
 * exists. If the activity's loginSucceeded flag is set, it shows success, returns an intent
 * flagged true with result code 100000 and finishes. Otherwise it shows failure and leaves the
 * form open.
 */
package com.nd.android.pandahome2.weibo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahomepro.R;

class WeiBoLoginHandler extends Handler {

	final WeiBoLoginActivity activity;

	WeiBoLoginHandler(final WeiBoLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1000:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			if (activity.loginSucceeded) {
				activity.showToast(activity.getString(R.string.weibo_auth_success));
				Intent i = new Intent();
				i.putExtra("extra_weibo_login_result", true);
				activity.setResult(100000, i);
				activity.finish();
			} else {
				activity.showToast(activity.getString(R.string.weibo_auth_failed));
			}
			break;
		default:
			break;
		}
	}
}
