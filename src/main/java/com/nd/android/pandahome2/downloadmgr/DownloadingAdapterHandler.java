/*
 * Redraws DownloadingActivity's list adapter for any message it receives. The message code is
 * ignored, and nothing happens while the adapter is still null.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.os.Handler;
import android.os.Message;

class DownloadingAdapterHandler extends Handler {
        final DownloadingActivity activity;
        
        DownloadingAdapterHandler(DownloadingActivity downloadingActivity) {
            activity = downloadingActivity;
        }

        public void handleMessage(Message msg) {
            if (activity.downloadingAdapter != null) {
                activity.downloadingAdapter.notifyDataSetChanged();
            }
        }
    
}
