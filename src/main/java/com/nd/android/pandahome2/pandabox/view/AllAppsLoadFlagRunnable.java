package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.launcher.LauncherApplication;

import java.util.List;

/**
 * This runnable is used to update the app list. We set the data flag in this
 * runnable after loading the list.
 */
class AllAppsLoadFlagRunnable implements Runnable {
    final AllAppsView allAppsView;

    private final List items;

    AllAppsLoadFlagRunnable(AllAppsView view, List lstItems) {
        this.allAppsView = view;
        this.items = lstItems;
    }

    @Override
    public void run() {
        // The list is shown first and the flag is set afterwards.
        this.allAppsView.slidingView.setItems(this.items);
        
        // If setItems throws, this line never runs and dataFlag keeps its old value.
        LauncherApplication.dataFlag = true;
    }
}
