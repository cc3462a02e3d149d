/*
 * Runnable that starts a fresh thread executing AppLabelLoader for one app and its text view. Each
 * run spawns its own thread, so running it twice starts two loads.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;

class AppLabelLoadStarter implements Runnable {
    final AppIconAdapter owner;
    private final AppInfo item;
    private final AppTextView textView;

    AppLabelLoadStarter(AppIconAdapter adapter, AppInfo appInfo, AppTextView appTextView) {
        this.owner = adapter;
        this.item = appInfo;
        this.textView = appTextView;
    }

    @Override
    public void run() {
        new Thread(new AppLabelLoader(this.owner, this.item, this.textView)).start();
    }
}
