/*
 * Passes the DownloadTask found under "extra_downloaditem" in each download broadcast to the
 * upgrade screen's updateSoftStatus. A broadcast without the extra is dropped.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTask;

class UpgradeDownloadReceiver extends BroadcastReceiver {
    final SoftMgrUpgradeActivity activity;

    UpgradeDownloadReceiver(final SoftMgrUpgradeActivity _activity) {
        activity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        DownloadTask item = (DownloadTask) intent.getSerializableExtra("extra_downloaditem");
        if (item != null) {
            activity.updateSoftStatus(item);
        }
    }
}
