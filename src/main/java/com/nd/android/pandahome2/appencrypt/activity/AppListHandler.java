/*
 * Handles messages from the list's loader threads. Messages 10000 and 10001 both dismiss the
 * loading dialog, refresh the adapter and rewrite the two counters; 10002 only dismisses the
 * dialog.
 */
package com.nd.android.pandahome2.appencrypt.activity;

import android.os.Handler;
import android.os.Message;

final class AppListHandler extends Handler {
	final AppEncryptAppListActivity activity;

	AppListHandler(AppEncryptAppListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			activity.loadingDialog.dismiss();
			activity.appAdapter.notifyDataSetChanged();
			// "{0}" in each format is replaced by a count; for example, "Apps: {0}" with 12
			// entries becomes "Apps: 12".
			activity.appCountView.setText(activity.appCountFormat.replace("{0}", "" + activity.apps.size()));
			activity.encryptedCountView.setText(activity.encryptedCountFormat.replace("{0}", "" + activity.countSelected()));
			break;
		case 10001:
			activity.loadingDialog.dismiss();
			activity.appAdapter.notifyDataSetChanged();
			activity.appCountView.setText(activity.appCountFormat.replace("{0}", "" + activity.apps.size()));
			activity.encryptedCountView.setText(activity.encryptedCountFormat.replace("{0}", "" + activity.countSelected()));
			break;
		case 10002:
			activity.loadingDialog.dismiss();
			break;
		}
	}
};
