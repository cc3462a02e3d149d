/*
 * Applies the theme whose id getThemeIdFromLog returns for the preview's themeId, through
 * ThemeCommand.applyThemeRestart. It then posts a DismissDialogRunnable to loadHandler, so the
 * progress dialog closes on that handler's thread after the apply call returns.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.ProgressDialog;

import com.nd.android.pandahome2.ThemeCommand;

class ThemePreviewApplyRunnable implements Runnable {
    
    final TodayHotThemePreviewActivity activity;
    private final ProgressDialog progressDialog;

    ThemePreviewApplyRunnable(TodayHotThemePreviewActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
    
    @Override
    public void run() {
        ThemeCommand.applyThemeRestart(activity.getThemeIdFromLog(activity.themeId));
        activity.loadHandler.post(new DismissDialogRunnable(this, progressDialog));
    }
}
