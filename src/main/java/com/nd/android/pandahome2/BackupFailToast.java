/*
 * Runnable that shows the backup-failed toast, getting its context through the export task, its
 * parent listener and that listener's activity.
 */
package com.nd.android.pandahome2;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class BackupFailToast implements Runnable {
    final BackupExportClickListener task;
    BackupFailToast(BackupExportClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.parent.activity.context, R.string.backup_restore_backup_fail, 2000).show();
    }

}
