/*
 * Loads the icon of each item in turn and sends code 10000, which SoftLibHandler answers by
 * refreshing the grid as icons arrive.
 */
package com.nd.android.softmgr.activity;

import java.util.List;

class SoftLibItemsLoader implements Runnable {
    final SoftMgrSoftLibActivity activity;
    private final List items;

    SoftLibItemsLoader(SoftMgrSoftLibActivity _activity, List _items) {
        activity = _activity;
        items = _items;
    }

    public void run() {
        for (int i = 0; i < items.size(); i++) {
            SoftItem item = (SoftItem) items.get(i);
            activity.loadIcon(item);
            // Refreshes go out at i = 0, 5, 10 and at the last index, so 12 items produce messages
            // at 0, 5, 10 and 11.
            if (i % 5 == 0 || i == items.size() - 1) {
                activity.sendMessage(10000);
            }
        }
    }
}
