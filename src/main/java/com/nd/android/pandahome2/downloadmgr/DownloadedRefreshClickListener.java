/*
 * Reloads DownloadedActivity's list whenever the attached view is tapped, passing the work on to
 * reloadList.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.view.View;

class DownloadedRefreshClickListener implements View.OnClickListener{
        final DownloadedActivity activity;

        DownloadedRefreshClickListener(DownloadedActivity downloadedActivity) {
            activity = downloadedActivity;
        }
        
        public void onClick(View v) {
            activity.reloadList();
        }
}
