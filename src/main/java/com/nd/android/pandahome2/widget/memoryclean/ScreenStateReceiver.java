package com.nd.android.pandahome2.widget.memoryclean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The widget's figures are refreshed only while it can be seen: screen off or a non-interactive
 * workspace stops the updates, screen on or an interactive workspace takes a fresh reading and
 * resumes them.
 */
class ScreenStateReceiver extends BroadcastReceiver {
	final MemoryClean1x1 owner;

	ScreenStateReceiver(MemoryClean1x1 owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action) || "nd.panda.custom.widget.noninteractive".equals(action)) {
			owner.attached = false;
		} else {
			owner.attached = true;
			owner.processAmountAndproportion(false, false);
		}
	}
}
