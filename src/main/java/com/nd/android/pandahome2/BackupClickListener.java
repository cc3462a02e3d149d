/*
 * Dialog button handler that starts a backup by opening a ClickProgressDialog with the
 * backup-waiting text. It passes a BackupExportClickListener that holds this listener, so the
 * export task can reach the activity.
 */
package com.nd.android.pandahome2;

import android.content.DialogInterface;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class BackupClickListener implements DialogInterface.OnClickListener {
    final BackupAndRestoreActivity activity;
    BackupClickListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener starts the backup.
        new ClickProgressDialog(activity, AppUtil.getAppString(R.string.backup_restore_backup_waiting),
                new BackupExportClickListener(this));
    }
}
