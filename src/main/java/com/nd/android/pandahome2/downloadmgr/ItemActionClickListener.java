/*
 * Handles the choice made in a per-item menu on the downloaded screen. Index 0 installs the item's
 * downloaded file when its type is 40001 and uninstalls its package for any other type. Index 1
 * passes the item to the activity's delete confirmation.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.DialogInterface;

import com.nd.android.util.AppUtil;

import java.io.File;

class ItemActionClickListener implements DialogInterface.OnClickListener {
    final DownloadedActivity activity;
    private final int downloadType;
    private final DownloadItem item;

    ItemActionClickListener(DownloadedActivity downloadedActivity, int downloadTypeFinal, DownloadItem downloadItem) {
        activity = downloadedActivity;
        downloadType = downloadTypeFinal;
        item = downloadItem;
    }

    /**
     * Any index other than 0 or 1 does nothing.
     */
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            if (downloadType == 40001) {
                AppUtil.installApk(activity.context, new File(item.getFilePath()));
            } else {
                AppUtil.uninstallApp(activity.context, item.getPackageName());
            }
            break;
        case 1:
            activity.confirmDelete(item);
            break;
        }
    }
}
