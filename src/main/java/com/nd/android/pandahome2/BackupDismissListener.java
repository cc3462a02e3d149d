/*
 * Dialog button handler that only closes the dialog; the stored activity is not read here.
 */
package com.nd.android.pandahome2;

import android.content.DialogInterface;

class BackupDismissListener implements DialogInterface.OnClickListener {
    final BackupAndRestoreActivity activity;
    BackupDismissListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
