/*
 * Background job that loads the saved download history into DownloadedActivity. It appends the
 * items, sorts them, posts 20001 for DownloadedHandler, and then schedules the next refresh.
 */
package com.nd.android.pandahome2.downloadmgr;

import java.util.List;

class HistoryLoaderTask implements Runnable {
    
        final DownloadedActivity activity;
        
        HistoryLoaderTask(DownloadedActivity downloadedActivity) {
            activity = downloadedActivity;
        }

        public void run() {
            try {
                List downloadItems = DownloadHistoryStore.loadDownloadItems(activity.context);
                if (downloadItems != null) {
                    // Items are appended, not replacing what is already there. A null result from
                    // the store leaves the list unchanged, but 20001 is still sent so the empty
                    // view can appear.
                    activity.items.addAll(downloadItems);
                    activity.sortItems();
                }
                activity.sendMessage(20001);
                activity.scheduleRefresh();
            } catch (Exception e) {
                // If anything throws, neither the message nor the next refresh happens.
                e.printStackTrace();
            }
    }
    
}
