/*
 * Removes an item from DownloadingActivity's downloading list when a broadcast carries that item
 * as a serialized extra. It matches by package name and then posts 20001 so the title count and
 * empty view update.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadingItemRemovedReceiver extends BroadcastReceiver{
    final DownloadingActivity activity;

    DownloadingItemRemovedReceiver(DownloadingActivity downloadingActivity) {
        activity = downloadingActivity;
    }
    
    /**
     * A missing extra gives null and is ignored. A match removes only the first entry with the
     * same package name.
     */
    public void onReceive(Context context, Intent intent) {
        DownloadItem item = (DownloadItem) intent
                .getSerializableExtra("extra_downloaditem");
        if (item != null) {
            for (DownloadItem i : activity.downloadingItems) {
                if (i.getPackageName().equals(item.getPackageName())) {
                    activity.downloadingItems.remove(i);
                    activity
                            .sendMessage(20001);
                    // Leaving the for-each loop right after remove means the iterator never
                    // advances over the changed list.
                    break;
                }
            }
        }

    }

}
