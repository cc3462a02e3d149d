package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.model2.AppInfo;

class AppLabelLoader implements Runnable {
    final AppIconAdapter owner;
    AppInfo appInfo;
    AppTextView labelView;

    AppLabelLoader(AppIconAdapter adapter, AppInfo app, AppTextView view) {
        this.owner = adapter;
        this.appInfo = app;
        this.labelView = view;
    }

    @Override
    public void run() {
        // Priority 10 is Android's background thread priority, so this load yields to UI work.
        android.os.Process.setThreadPriority(10);
        String label = appInfo.getLabel();
        // The label is loaded only when it is null or empty. Otherwise the cached one is reused.
        if (label == null || label.equals("")) {
            appInfo.loadLabel(owner.context);
        }
        Drawable icon = appInfo.loadIcon(owner.context);
        String labelText = appInfo.getLabel();
        // The delay in milliseconds is the adapter's reuseCount value.
        owner.handler.postDelayed(new IconDisplayRunnable(this, icon, labelText), owner.reuseCount);
    }
}
