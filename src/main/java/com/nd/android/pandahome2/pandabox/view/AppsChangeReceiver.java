/*
 * Broadcast receiver that runs the all-apps view's refreshTask on a new thread for every intent it
 * receives, so each broadcast starts a separate refresh.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppsChangeReceiver extends BroadcastReceiver {
    final AllAppsView allAppsView;

    AppsChangeReceiver(AllAppsView context) {
        this.allAppsView = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(this.allAppsView.refreshTask).start();
    }
}
