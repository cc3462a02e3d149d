/*
 * Shows the lock-screen list and reports a statistics event on creation; the list is rebuilt on
 * every resume.
 */
package com.nd.android.pandahome2.lockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;

public class ScreenLockActivity extends Activity {

	private LockListController lockList;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.screen_lock);
		// Created after setContentView, because refresh looks up the list view in this layout.
		lockList = new LockListController(this);
		StatReporter.getInstance(this).reportEvent(2012);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on resume picks up receiver packages that changed meanwhile and rebroadcasts
		// the saved choice.
		lockList.refresh();
	}
}
