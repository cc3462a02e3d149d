/*
 * Relays each received broadcast to SystemBroadcastContainer by its action string only; the
 * intent's extras and data are not passed on.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 动作接收器类.
 * 将收到的广播动作转交给 SystemBroadcastContainer.
 */
class ActionReceiver extends BroadcastReceiver {
	final SystemBroadcastContainer owner;
	ActionReceiver(SystemBroadcastContainer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Goes through the singleton from getInstance(), not through the owner field.
		SystemBroadcastContainer.getInstance().dispatch(intent.getAction());
	}
}
