package com.nd.android.pandahome2.pandabox.view;

/**
 * Shows the rebuilt widget list in the all-widgets view.
 */
class SlidingViewRefreshRunnable implements Runnable {
    final WidgetListRefreshTask owner;

    SlidingViewRefreshRunnable(WidgetListRefreshTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        this.owner.owner.allWidgetView.setItems(this.owner.owner.widgets);
    }
}
