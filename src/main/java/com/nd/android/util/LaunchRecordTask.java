/*
 * A Runnable that records one launch of a component in three stores, in order: the app loader's
 * per-package, per-class launch count, the live-folder counter, and the daily usage statistics.
 * startActivitySafely runs it on its own thread.
 */
package com.nd.android.util;

import android.content.ComponentName;
import android.content.Context;

import com.nd.android.launcher.LauncherUtils;

class LaunchRecordTask implements Runnable {
    private final ComponentName component;
    private final Context context;

    LaunchRecordTask(Context context, ComponentName component) {
        this.context = context;
        this.component = component;
    }

    public void run() {
        LauncherUtils.getAppLoader(this.context).incrementLaunchCount(this.context, this.component.getPackageName(), this.component.getClassName());
        AppUtil.recordLiveFolderLaunch(this.context, this.component);
        AppUtil.updateDailyLaunchStats(this.context, this.component);
    }
}
