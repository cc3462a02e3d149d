/*
 * Starts a new background thread running AllAppsPersistRunnable with this runnable and the given
 * LauncherModel, so that work happens off whatever thread calls run.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.launcher.LauncherModel;

/**
 * This runnable starts a thread that refreshes the data.
 */
class AllAppsThreadRunnable implements Runnable {
    final AllAppsView allAppsView;

    private final LauncherModel item;

    AllAppsThreadRunnable(AllAppsView view, LauncherModel launcherModel) {
        this.allAppsView = view;
        this.item = launcherModel;
    }

    @Override
    public void run() {
        new Thread(new AllAppsPersistRunnable(this, this.item)).start();
    }
}
