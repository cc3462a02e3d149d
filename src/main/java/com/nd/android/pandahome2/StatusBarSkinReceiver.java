/*
 * Broadcast receiver that, for any intent it receives, logs the event and then makes its
 * notification bar reload its drawables, unregister its receivers and start listening again, in
 * that order.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusBarSkinReceiver extends BroadcastReceiver {
    final PandaNotificationBar owner;

    StatusBarSkinReceiver(PandaNotificationBar pandanotificationbar) {
        super();
        owner = pandanotificationbar;
    }

    public void onReceive(Context context, Intent intent) {
        PandaLog.info("statusBar", "skin");
        owner.refreshDrawables();
        owner.unregisterReceivers();
        owner.startListening();
    }
}
