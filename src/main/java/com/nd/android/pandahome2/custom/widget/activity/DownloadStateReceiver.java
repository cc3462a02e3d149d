/*
 * Updates the widget download wait dialog from the broadcasts sent by SoftDownloadThread. Start
 * and progress messages fill in the name, the size text and the progress bar, while failure or
 * success closes the dialog. Progress messages also store the name, URL and icon id that
 * DownloadClickListener later uses to cancel the download.
 */
package com.nd.android.pandahome2.custom.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.util.StringUtils;

class DownloadStateReceiver extends BroadcastReceiver {
    final WaitForWidgetDownloadDialog dialog;

    DownloadStateReceiver(WaitForWidgetDownloadDialog _dialog) {
        super();
        dialog = _dialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        // Failure and success both just close the dialog; the thread posts its own notification
        // for either outcome.
        if ("ACTION_MSG_CODE_DOWNLOAD_FAILED".equals(intent.getAction())) {
            dialog.finish();
        } else if ("ACTION_MSG_CODE_DOWNLOADING".equals(intent.getAction())) {
            bundle = intent.getExtras();
            long downloadedSize = bundle.getLong("downloadedSize", 0);
            long fileSize = bundle.getLong("fileSize", 0);
            // A zero file size shows 0% instead of dividing by zero. Otherwise the value is a
            // whole percentage, so 512,000 of 2,048,000 bytes gives 25.
            if (fileSize == 0) {
                dialog.progressBar.setProgress(0);
            } else {
                dialog.progressBar.setProgress((int) (downloadedSize * 100 / fileSize));
            }
            dialog.appName = bundle.getString("name");
            dialog.downloadUrl = bundle.getString("url");
            dialog.iconId = bundle.getInt("iconId", -1);
            dialog.nameText.setText(dialog.appName);
            dialog.sizeText.setText(StringUtils.formatSize(downloadedSize, 2) + " / "
                    + StringUtils.formatSize(fileSize, 2));
        } else if ("ACTION_MSG_CODE_DOWNLOAD_START".equals(intent.getAction())) {
            bundle = intent.getExtras();
            long fileSize = bundle.getLong("fileSize", 0);
            dialog.appName = bundle.getString("name");
            dialog.downloadUrl = bundle.getString("url");
            dialog.iconId = bundle.getInt("iconId", -1);
            dialog.nameText.setText(dialog.appName);
            // Nothing has been received yet, so the downloaded part is shown as 0.
            dialog.sizeText.setText("0 / " + StringUtils.formatSize(fileSize, 2));
        } else if ("ACTION_MSG_CODE_DOWNLOAD_SUCCESS".equals(intent.getAction())) {
            dialog.finish();
        }
    }
}
