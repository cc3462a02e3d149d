/*
 * Dismisses the progress dialog passed in. ThemePreviewApplyRunnable posts one of these to
 * loadHandler once the theme apply call returns, so the dialog is closed on that handler's thread.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
    
    final ThemePreviewApplyRunnable owner;
    private final ProgressDialog progressDialog;

    DismissDialogRunnable(ThemePreviewApplyRunnable owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public void run() {
        progressDialog.dismiss();
    }
}
