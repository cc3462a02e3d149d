/*
 * Action callback that starts a switch to the next theme. Unless a switch ran within the last 3
 * seconds, it shows a loading toast and posts message 0 to ThemeToggleHandler, which performs the
 * switch.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.nd.android.pandahome2.widget.action.ActionCallback;
import com.nd.android.pandahomepro.R;

class ThemeSwitchTrigger implements ActionCallback {
	public ThemeSwitchTrigger(Context context) {
		this.context = context;
	}

	public void trigger() {
		if (!busy && System.currentTimeMillis() - lastShownTime > 3000L) {
			// An existing toast is cancelled and shown again, so repeated triggers keep one toast
			// on screen.
			if (toast == null)
				toast = Toast.makeText(context, R.string.theme_loading, 2500);
			else
				toast.cancel();
			toast.show();
			toastShowRunnable.sendEmptyMessage(0);
		}
	}

	Context context;
	/**
	 * Written by ThemeToggleHandler after a switch, and read by trigger for the 3000 ms gap.
	 */
	long lastShownTime;
	private Toast toast;
	private boolean busy;
	private Handler toastShowRunnable;
	{
		lastShownTime = 0L;
		toast = null;
		busy = false;
		toastShowRunnable = new ThemeToggleHandler(this);
	}
}
