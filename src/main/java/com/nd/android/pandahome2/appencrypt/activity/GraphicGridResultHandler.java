/*
 * Receives results from the pattern screen's worker threads, and every case first dismisses the
 * progress dialog. 10001 (saved) shows a toast, starts the follow-up intent, sets RESULT_OK and
 * finishes. 10002 (save failed) shows a toast, clears the grid and disables completion. 10003
 * (correct) starts the intent and finishes without setting a result. 10004 (wrong) clears the grid
 * and shows a toast.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahome2.appencrypt.AppEncryptUtils;
import com.nd.android.pandahomepro.R;

final class GraphicGridResultHandler extends Handler {

	final AppEncryptGraphicGridActivtiy activity;

	GraphicGridResultHandler(AppEncryptGraphicGridActivtiy activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001: {
			activity.progressDialog.dismiss();
			AppEncryptUtils.showToast(activity.context, R.string.app_encrypt_set_success);
			// launchIntent is optional; without it the screen still finishes.
			if (activity.launchIntent != null)
				activity.startActivity(activity.launchIntent);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		}
		case 10002: {
			activity.progressDialog.dismiss();
			AppEncryptUtils.showToast(activity.context, R.string.app_encrypt_set_failed);
			activity.gridView.reset();
			activity.completeButton.setEnabled(false);
			break;
		}
		case 10003: {
			activity.progressDialog.dismiss();
			if (activity.launchIntent != null)
				activity.startActivity(activity.launchIntent);
			activity.finish();
			break;
		}
		case 10004: {
			activity.progressDialog.dismiss();
			activity.gridView.reset();
			AppEncryptUtils.showToast(activity.context, R.string.app_encrypt_unlock_failed);
			break;
		}
		}
	}
};
