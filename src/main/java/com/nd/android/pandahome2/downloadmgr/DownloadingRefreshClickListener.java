/*
 * Reloads DownloadingActivity's list whenever the attached view is tapped, passing the work on to
 * reloadList.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.view.View;

class DownloadingRefreshClickListener implements View.OnClickListener{
        final DownloadingActivity activity;

        DownloadingRefreshClickListener(DownloadingActivity downloadingActivity) {
            activity = downloadingActivity;
        }
        
        public void onClick(View v) {
            activity.reloadList();
        }
}
