/*
 * Handles the no-account case for Weibo sharing. On message 10000 it dismisses the sending dialog
 * if one exists and shows an authorization hint. It then opens the login screen for a result with
 * request code 1000, which ShowScreenCutActivity.onActivityResult checks.
 */
package com.nd.android.pandahome2.cutscreen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahome2.weibo.WeiBoLoginActivity;
import com.nd.android.pandahomepro.R;

class WeiboAuthHandler extends Handler {
	final ShowScreenCutActivity activity;

	WeiboAuthHandler(ShowScreenCutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.context,
					activity.getString(R.string.weibo_auth_tip),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity.context, WeiBoLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 1000);
			break;
		}
	}
}
