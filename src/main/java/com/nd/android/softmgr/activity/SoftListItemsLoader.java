/*
 * Loads each item's icon in turn and sends 10000, so SoftListHandler refreshes the adapter while
 * icons arrive.
 */
package com.nd.android.softmgr.activity;

import java.util.List;

class SoftListItemsLoader implements Runnable {
    final SoftMgrSoftListActivity activity;
    private final List items;

    SoftListItemsLoader(SoftMgrSoftListActivity _activity, List _items) {
        activity = _activity;
        items = _items;
    }

    public void run() {
        for (int i = 0; i < items.size(); i++) {
            SoftItem item = (SoftItem) items.get(i);
            activity.loadIcon(item);
            // With 7 items, refreshes go out at i = 0, 5 and 6; the last index always sends one,
            // so the final icon is shown.
            if (i % 5 == 0 || i == items.size() - 1) {
                activity.sendMessage(10000);
            }
        }
    }
}
