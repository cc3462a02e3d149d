package com.nd.android.pandahome2;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class RestoreSuccessToast implements Runnable {
    final UpdateCheckClickListener owner;

    RestoreSuccessToast(UpdateCheckClickListener uccl) {
        owner = uccl;
    }

    /**
     * The toast is queued before the launcher restart is requested.
     */
    public void run() {
        Toast.makeText(owner.restoreClickListener.activity.context, R.string.backup_restore_restore_success, 2000).show();
        ThemeCommand.restartLauncher();
    }
}
