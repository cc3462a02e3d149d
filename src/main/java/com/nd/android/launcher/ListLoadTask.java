/*
 * Refreshes widget data for the given Time and marks which list items can be upgraded, both
 * through the dialog's launcher. It then posts an AdapterRefreshTask to the handler so the adapter
 * is told of the change.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.text.format.Time;

import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;
import com.nd.android.pandahome2.custom.widget.util.WidgetUtil;

import java.util.List;

class ListLoadTask implements Runnable {
    public void run() {
        WidgetUtil.refreshWidgetData(this.owner.launcher, this.time);
        WidgetUtil.markUpgradable(this.owner.launcher, this.items);
        // Posting, instead of calling notifyDataSetChanged here, keeps the adapter update on the
        // handler's thread, whatever thread run executes on.
        this.handler.post(new AdapterRefreshTask(this, this.adapter));
    }

    ListLoadTask(AddWidgetMenuDialog widgetDialog, Time time, List list, Handler handler, WidgetListAdapter widgetListAdapter) {
        this.owner = widgetDialog;
        this.time = time;
        this.items = list;
        this.handler = handler;
        this.adapter = widgetListAdapter;
    }

    final AddWidgetMenuDialog owner;
    private final Time time;
    private final List items;
    private final Handler handler;
    private final WidgetListAdapter adapter;
}
