/*
 * Background task that reports the app's channel through ChannelReporter with the application
 * context. runInit ignores its arguments and returns null.
 */
package com.nd.android.softmgr.activity;

import android.os.AsyncTask;

import com.nd.android.softmgr.channel.ChannelReporter;

class StartupTask extends AsyncTask {
	
	final SoftMgrMainActivity activity;
	
	StartupTask(final SoftMgrMainActivity activity) {
		this.activity = activity;
	}
	
    protected String runInit(String... args) {
		ChannelReporter.reportChannel(activity.getApplicationContext());

		return null;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return runInit();
    }
}
