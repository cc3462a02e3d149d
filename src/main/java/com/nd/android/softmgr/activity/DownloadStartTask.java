/*
 * Starts DownloadService for one item through the search activity's application context, passing
 * the item as the "extra_downloaditem" extra.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;

class DownloadStartTask implements Runnable {
    final SoftMgrSearchActivity activity;
    
    private final SoftItem item;
    
    DownloadStartTask(SoftMgrSearchActivity activity, SoftItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity.appContext, DownloadService.class);
        // The item travels serialized under the same key name that ReqSoftDownloadReceiver reads.
        i.putExtra("extra_downloaditem", item);
        activity.appContext.startService(i);
    }
}
