package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.List;

class ListLoadedRunnable implements Runnable {
    final RunningListLoader owner;
    private final List items;

    ListLoadedRunnable(RunningListLoader runningListLoader, List list) {
        this.owner = runningListLoader;
        this.items = list;
    }

    @Override
    public void run() {
        owner.owner.appsView.setItems(items);
        // Signals that the full load is done; flag two is left as it was.
        PandaBoxDrawer.menuFlagOne = true;
        PandaBoxDrawer.menuFlagThree = true;
        PandaBoxDrawer.menuFlagFour = true;
    }
}
