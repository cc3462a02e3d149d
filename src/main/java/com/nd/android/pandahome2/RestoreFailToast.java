/*
 * Runnable that shows a restore-failure toast, reaching the context through the owning import
 * listener's restore listener and that listener's activity.
 */
package com.nd.android.pandahome2;

import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class RestoreFailToast implements Runnable {
    final RestoreImportClickListener owner;

    RestoreFailToast(RestoreImportClickListener importListener) {
        owner = importListener;
    }

    /**
     * Reaches the context through the restore listener's activity.
     */
    public void run() {
        Toast.makeText(owner.restoreClickListener.activity.context, R.string.backup_restore_restore_fail, 2000).show();
    }
}
