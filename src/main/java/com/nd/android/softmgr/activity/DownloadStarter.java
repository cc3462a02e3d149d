/*
 * Runnable that hands one SoftItem to DownloadService by starting the service with the item under
 * "extra_downloaditem", the same extra key the download receivers read.
 */
package com.nd.android.softmgr.activity;

import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadService;

class DownloadStarter implements Runnable {
    final SoftMgrSoftListActivity activity;
    private final SoftItem item;

    DownloadStarter(SoftMgrSoftListActivity _activity, SoftItem _item) {
        activity = _activity;
        item = _item;
    }

    public void run() {
        Intent intent = new Intent(activity.context, DownloadService.class);
        intent.putExtra("extra_downloaditem", item);
        activity.context.startService(intent);
    }
}
