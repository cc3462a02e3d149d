/*
 * Shows the import_data_suc string as a toast for every message it receives, whatever the message
 * holds.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class ImportHandler extends Handler {

	final ImportWaitGuideActivity activity;

	ImportHandler(ImportWaitGuideActivity activit) {
		this.activity = activit;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, R.string.import_data_suc, 2000).show();
	}
}
