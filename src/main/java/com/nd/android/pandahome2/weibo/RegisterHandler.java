/*
 * Turns codes posted by the register tasks into screen changes on the handler's thread: 20000
 * shows the loaded check-code picture, and the others close the progress dialog and report the
 * submit result.
 */
package com.nd.android.pandahome2.weibo;

import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahomepro.R;

/**
 * Shows the results of the register screen's background tasks on the main thread.
 */
class RegisterHandler extends Handler {
	final WeiboRegisteActivity activity;

	RegisterHandler(WeiboRegisteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Returns early, so a picture load never closes the dialog of a pending submit.
		if (msg.what == 20000) {
			activity.checkCodeImage.setImageBitmap(activity.checkCodeBitmap);
			return;
		}
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		switch (msg.what) {
		case 20001:
			activity.showSuccessPopup();
			break;
		case 20002:
			activity.showToast(activity.getString(R.string.weibo_register_failed));
			activity.loadCaptcha();
			break;
		case 20003:
			activity.showToast(activity.getString(R.string.weibo_register_error));
			break;
		default:
			break;
		}
	}
}
