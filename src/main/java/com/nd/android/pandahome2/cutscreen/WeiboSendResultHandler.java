/*
 * Reports a Weibo upload outcome carried in msg.what. Code 200 shows success and 400 shows the
 * limit message. Any other code, including -1 from sendToWeibo on error, shows failure.
 */
package com.nd.android.pandahome2.cutscreen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class WeiboSendResultHandler extends Handler {
	final ShowScreenCutActivity activity;

	WeiboSendResultHandler(ShowScreenCutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Relies on startWeiboShare having created progressDialog before the upload; it is
		// dismissed for every outcome.
		activity.progressDialog.dismiss();
		if (msg.what == 200) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.weibo_send_success),
					Toast.LENGTH_SHORT).show();
		} else if (msg.what == 400) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.weibo_send_limited),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.weibo_send_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
