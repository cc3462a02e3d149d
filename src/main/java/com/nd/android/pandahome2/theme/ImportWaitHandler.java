/*
 * Handler that, on any message, finishes the given import-wait activity and then kills the app's
 * own process.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

class ImportWaitHandler extends Handler {

	final ImportWaitGuideActivity activity;
	
	ImportWaitHandler(ImportWaitGuideActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());

	}
	
}
