/*
 * Broadcast receiver that, for any intent, runs the widget view's loadTask on a new thread, so
 * each broadcast starts a separate load.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetChangeReceiver extends BroadcastReceiver {
	final AllPandaWidgetView allPandaWidgetView;

	WidgetChangeReceiver(AllPandaWidgetView context) {
		this.allPandaWidgetView = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(this.allPandaWidgetView.loadTask).start();
	}
}
