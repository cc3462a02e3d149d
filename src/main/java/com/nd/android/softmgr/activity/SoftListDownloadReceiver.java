/*
 * Forwards download broadcasts to the soft list screen by passing the DownloadTask found under
 * "extra_downloaditem" to updateSoft. A broadcast without that extra is ignored.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTask;

class SoftListDownloadReceiver extends BroadcastReceiver {
    final SoftMgrSoftListActivity activity;

    SoftListDownloadReceiver(final SoftMgrSoftListActivity _activity) {
        activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        DownloadTask item = (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
        if (item != null) {
            activity.updateSoft(item);
        }
    }
}
