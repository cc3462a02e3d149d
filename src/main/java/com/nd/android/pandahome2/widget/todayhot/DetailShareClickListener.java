/*
 * On click, sets ThemeCommand's theme name from the id that getThemeIdFromLog returns for themeId.
 * It then posts a LaunchAfterDismissRunnable, carrying the progress dialog, to the activity's
 * workerHandler. The name is set directly in onClick, before the posted runnable can run.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.app.ProgressDialog;
import android.view.View;

import com.nd.android.pandahome2.ThemeCommand;

class DetailShareClickListener implements View.OnClickListener {

    final TodayHotDetailActivity activity;
    private final ProgressDialog progressDialog;

    DetailShareClickListener(TodayHotDetailActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        ThemeCommand.setThemeName(activity.getThemeIdFromLog(activity.themeId));
        activity.workerHandler.post(new LaunchAfterDismissRunnable(this, progressDialog));
    }
}
