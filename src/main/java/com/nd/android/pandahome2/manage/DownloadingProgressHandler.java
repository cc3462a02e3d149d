/*
 * Main-thread handler that copies the activity's pendingTitle and pendingId into its title and id
 * views. It ignores the message contents, so every message triggers the same refresh.
 */
package com.nd.android.pandahome2.manage;

import android.os.Handler;
import android.os.Message;

class DownloadingProgressHandler extends Handler
{
    final DownloadingActivity activity;

    DownloadingProgressHandler(DownloadingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.activity.titleView.setText(this.activity.pendingTitle);
        this.activity.idView.setText(this.activity.pendingId);
    }
}
