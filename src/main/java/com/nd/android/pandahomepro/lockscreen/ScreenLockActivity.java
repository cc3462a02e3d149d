/*
 * Shows the lock screen layout and builds a LockScreenController for this activity. Its init is
 * called only after setContentView, so the layout is already in place.
 */
package com.nd.android.pandahomepro.lockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.pandahomepro.R;

/**
 * @类名称: ScreenLockActivity
 * @类描述: 锁屏主Activity
 */
public class ScreenLockActivity extends Activity {
	
	private LockScreenController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.screen_lock);
		
		controller = new LockScreenController(this);
		controller.init();
	}

}
