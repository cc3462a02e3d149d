/*
 * Polls DownloadService for its downloading list and copies the result into DownloadingActivity's
 * shared list. Afterwards it always posts 20001 and schedules the next refresh, unless an
 * exception is thrown.
 */
package com.nd.android.pandahome2.downloadmgr;

import java.util.List;

class DownloadingListLoaderTask implements Runnable {
    final DownloadingActivity activity;

    DownloadingListLoaderTask(DownloadingActivity downloadingActivity) {
        activity = downloadingActivity;
    }

    public void run() {
        try {
             List downloadItems = null;
             long start = System.currentTimeMillis();
             // Keeps asking until it gets a non-empty list or until more than 1000 ms have passed
             // since start. The loop does not sleep between calls. A null service counts as an
             // empty result until time runs out.
             do {
                 if (activity.downloadService != null) {
                     downloadItems = activity.downloadService.getDownloadingList();
                 }
                 
                 if (downloadItems == null || downloadItems.size() < 1) {
                     if ((System.currentTimeMillis() - start) > 1000) {
                         break;
                     }
                 } else {
                    // The clear and addAll run under the list's own monitor, so code that also
                    // locks on the list never sees it half replaced.
                    synchronized (activity.downloadingItems) {
                        activity.downloadingItems.clear();
                        activity.downloadingItems
                                .addAll(downloadItems);
                    }
                    break;
                 }
             } while(true);
             // This is also reached after a timeout, so the handler then shows the "(0)" title and
             // the empty view.
             activity
                     .sendMessage(20001);
             activity.scheduleRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
