package com.nd.android.pandahome2;

import android.os.Handler;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class RestoreSuccessToast implements Runnable {
    final RestoreImportClickListener owner;

    RestoreSuccessToast(RestoreImportClickListener importListener) {
        owner = importListener;
    }

    /**
     * The toast is queued, and the launcher restart is requested once its display time has passed.
     */
    public void run() {
        Toast.makeText(owner.restoreClickListener.activity.context, R.string.backup_restore_restore_success, 2000).show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ThemeCommand.restartLauncher();
            }
        }, 2000);
    }
}
