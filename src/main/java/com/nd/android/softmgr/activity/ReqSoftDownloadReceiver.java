/*
 * Forwards download broadcasts to the requested-software screen by handing the DownloadTask
 * carried under "extra_downloaditem" to updateItemStatus.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.android.softmgr.downloadmgr.DownloadTask;

class ReqSoftDownloadReceiver extends BroadcastReceiver {
    final SoftMgrReqSoftActivity activity;
    
    ReqSoftDownloadReceiver(SoftMgrReqSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadTask item = (DownloadTask) intent
                .getSerializableExtra("extra_downloaditem");
        // Broadcasts without that extra are ignored.
        if(item != null){
            activity.updateItemStatus(item);
        }
    }
}
