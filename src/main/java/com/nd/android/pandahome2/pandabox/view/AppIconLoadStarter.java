/*
 * Runnable that AppSelectAdapter posts with a delay. When it runs, it starts a new thread
 * executing IconLoaderTask for one app and its label view, which keeps the icon load off the
 * handler's thread.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.model2.AppInfo;

class AppIconLoadStarter implements Runnable {
    final AppSelectAdapter adapter;
    private final AppInfo item;
    private final AppTextView textView;

    AppIconLoadStarter(AppSelectAdapter context, AppInfo appInfo, AppTextView appTextView) {
        this.adapter = context;
        this.item = appInfo;
        this.textView = appTextView;
    }

    @Override
	public void run() {
        new Thread(new IconLoaderTask(this.adapter, this.item, this.textView)).start();
    }
}
