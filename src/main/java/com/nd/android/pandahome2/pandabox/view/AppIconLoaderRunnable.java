/*
 * Loads an app's label, only if it is null or empty, and its icon at background thread priority.
 * It then posts an IconTextUpdater carrying both to the adapter's handler, delayed by the
 * adapter's recycleCount in milliseconds.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

/**
 * This runnable is designed to load the label and icon.
 */
class AppIconLoaderRunnable implements Runnable {
    final RunningAppAdapter owner;

    AppInfo app;

    AppTextView textView;

    AppIconLoaderRunnable(RunningAppAdapter adapter, AppInfo appInfo,
            AppTextView textView) {
        this.owner = adapter;
        this.app = appInfo;
        this.textView = textView;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        try {
            // Load the label first if it is missing
            String appName = this.app.getLabel();
            if (appName == null || appName.equals("")) {
                this.app.loadLabel(this.owner.context);
            }
            Drawable drawable = this.app.loadIcon(this.owner.context);
            String appNameAfterLoad = this.app.getLabel();
            this.owner.handler.postDelayed(new IconTextUpdater(
                            this, drawable, appNameAfterLoad),
                    this.owner.recycleCount);
        } finally {
            // The decrement sits in finally and under the PandaBoxDrawer class lock, so the shared
            // persistTaskCount drops once per run even when loading throws; the filter bar refuses
            // sort clicks until it reaches zero.
            synchronized (PandaBoxDrawer.class) {
                PandaBoxDrawer.persistTaskCount--;
            }
        }
    }
}
