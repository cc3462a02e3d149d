/*
 * Message handler that, on any message, clears WaitActivity's static loading flag and finishes the
 * activity it was built with.
 */
package com.nd.android.pandahome2;

import android.os.Handler;
import android.os.Message;

class WaitHandler extends Handler {
	final WaitActivity activity;

	WaitHandler(final WaitActivity waitActivity) {
		super();
		this.activity = waitActivity;
	}
	
	@Override
    public void handleMessage(Message message)
    {
        WaitActivity.loading = false;
        activity.finish();
    }
}
