/*
 * Tells the widget list adapter its data has changed, so the list redraws; ListLoadTask posts it
 * to a Handler once the widget data has been refreshed.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.custom.widget.WidgetListAdapter;

class AdapterRefreshTask implements Runnable {
    public void run() {
        adapter.notifyDataSetChanged();
    }

    AdapterRefreshTask(ListLoadTask listloadtask, WidgetListAdapter widgetlistadapter) {
        super();
        task = listloadtask;
        adapter = widgetlistadapter;
    }

    final ListLoadTask task;
    private final WidgetListAdapter adapter;
}
