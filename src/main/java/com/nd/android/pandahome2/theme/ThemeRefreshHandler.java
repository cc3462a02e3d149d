/*
 * Handler that appends the list carried in each message's obj to the activity's theme list and
 * refreshes the adapter to show the new entries.
 */
package com.nd.android.pandahome2.theme;

import android.os.Handler;
import android.os.Message;

class ThemeRefreshHandler extends Handler {
    final MyThemeActivity activity;

    ThemeRefreshHandler(MyThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a List; anything else throws ClassCastException on this handler's
        // thread.
        this.activity.themes.addAll((java.util.List) msg.obj);
        this.activity.adapter.notifyDataSetChanged();
    }
}
