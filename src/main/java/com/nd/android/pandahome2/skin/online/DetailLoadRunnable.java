/*
 * Wraps SkinOnlineDetailActivity.loadWidgetInfo in a Runnable so it can be given to a thread or a
 * handler.
 */
package com.nd.android.pandahome2.skin.online;

class DetailLoadRunnable implements Runnable {
    final SkinOnlineDetailActivity activity;

    DetailLoadRunnable(SkinOnlineDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadWidgetInfo();
    }
}
