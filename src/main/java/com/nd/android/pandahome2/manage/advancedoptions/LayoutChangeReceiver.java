/*
 * Turns a received broadcast into message 10000 for the switcher's handler, but only while
 * pendingSwitch is set and the switcher layout is still attached.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LayoutChangeReceiver extends BroadcastReceiver {

	final DesktopLayoutSwitcher owner;

	LayoutChangeReceiver(DesktopLayoutSwitcher desktopLayoutSwitcher) {
		owner = desktopLayoutSwitcher;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (owner.pendingSwitch && owner.isLayoutAttached()) {
			owner.handler.sendEmptyMessage(10000);
		}
	}
}
