package com.nd.android.pandahome2.pandabox.view;

import java.util.List;

/**
 * This runnable is used to update the app list.
 */
class AllAppsLoadRunnable implements Runnable {
    final AllAppsView allAppsView;

    private final List items;

    AllAppsLoadRunnable(AllAppsView view, List lstItems) {
        this.allAppsView = view;
        this.items = lstItems;
    }

    @Override
    public void run() {
        // Passes the list given at construction to the sliding view.
        this.allAppsView.slidingView.setItems(this.items);
    }
}
