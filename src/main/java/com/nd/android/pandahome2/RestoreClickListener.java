/*
 * Dialog button handler that starts a restore by opening a ClickProgressDialog with the
 * restore-waiting text. It passes a RestoreImportClickListener that holds this listener, so the
 * import task can reach the activity.
 */
package com.nd.android.pandahome2;

import android.content.DialogInterface;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class RestoreClickListener implements DialogInterface.OnClickListener {
    final BackupAndRestoreActivity activity;

    RestoreClickListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button wired to this listener starts the restore.
        new ClickProgressDialog(activity, AppUtil.getAppString(R.string.backup_restore_restore_waiting),
                new RestoreImportClickListener(this));
    }
    
}
