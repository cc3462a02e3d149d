/*
 * Reaches through three owner links, starting from a FilterAppsClickListener, and calls refresh()
 * on the outermost object.
 */
package com.nd.android.pandahome2.pandabox.view;

/**
 * Reloads the running list when run.
 */
class RefreshRunnable implements Runnable {
    final FilterAppsClickListener owner;

    RefreshRunnable(FilterAppsClickListener outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        this.owner.owner.owner.refresh();
    }
}
