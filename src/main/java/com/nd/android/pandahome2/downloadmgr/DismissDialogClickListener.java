/*
 * Closes whichever dialog it is attached to and does nothing else, whatever button was pressed.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadedActivity activity;

    DismissDialogClickListener(DownloadedActivity downloadedActivity) {
        activity = downloadedActivity;
    }

    /**
     * The button index is ignored, so this listener can serve as either the positive or the
     * negative action.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
