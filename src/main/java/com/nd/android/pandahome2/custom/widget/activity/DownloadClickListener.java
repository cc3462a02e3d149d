/*
 * Click handler on the download wait dialog that stops the running download, removes its
 * notification and closes the dialog.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.view.View;

import com.nd.android.pandahome2.manage.pandawidget.download.DownloadManager;
import com.nd.android.pandahome2.manage.shop.NotificationUtil;

class DownloadClickListener implements android.view.View.OnClickListener {
    final WaitForWidgetDownloadDialog dialog;

    DownloadClickListener(WaitForWidgetDownloadDialog _dialog) {
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        // dialog.downloadUrl and dialog.iconId are filled in by DownloadStateReceiver from
        // progress broadcasts.
        DownloadManager.getInstance().cancelDownload(dialog.downloadUrl);
        NotificationUtil.cancelNotification(dialog, dialog.iconId);
        dialog.finish();
    }
}
