package com.nd.android.pandahome2.pandabox.view;

/**
 * Updates the sort bar of the apps view and refreshes the owner.
 */
class SlidingViewRefreshRunnable implements Runnable {
    final WidgetListRefreshTask owner;

    SlidingViewRefreshRunnable(WidgetListRefreshTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // The sort bar is updated before the refresh runs.
        this.owner.owner.appsView.updateSortBar(
                this.owner.owner.sortBar);

        this.owner.owner.refresh();
    }
}
