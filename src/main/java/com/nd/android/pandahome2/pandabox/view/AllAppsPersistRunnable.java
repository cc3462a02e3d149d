/*
 * Runnable that fetches the full app list from the launcher model, using the owning all-apps
 * view's context, and stores it through AppInfoDao.insertAll. It then sets the all-app-persist
 * flag in PandaSettings.
 */
package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.launcher.LauncherModel;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.dao.AppInfoDao;

class AllAppsPersistRunnable implements Runnable {
    final AllAppsThreadRunnable owner;
    private final LauncherModel launcherItem;

    AllAppsPersistRunnable(AllAppsThreadRunnable outer, LauncherModel launcherItem) {
        this.owner = outer;
        this.launcherItem = launcherItem;
    }

    @Override
    public void run() {
        AppInfoDao.insertAll(this.owner.allAppsView.launcher, this.launcherItem.getAllApps(this.owner.allAppsView.context));
        // Reached only after insertAll returns, so an exception there leaves the flag unset.
        PandaSettings.getInstance().setAllAppPersist(true);
    }
}
