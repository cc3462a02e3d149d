/*
 * Broadcast receiver that, for any intent it receives, starts a new BackgroundRefreshThread built
 * from itself, so the refresh work runs on another thread.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
    final ThemeShopDownloadActivity owner;

    DownloadReceiver(ThemeShopDownloadActivity owner) {
        this.owner = owner;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundRefreshThread thread = new BackgroundRefreshThread(this);
        thread.start();
    }

}
