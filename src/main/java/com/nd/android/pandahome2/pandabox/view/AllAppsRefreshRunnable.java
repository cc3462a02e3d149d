package com.nd.android.pandahome2.pandabox.view;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

/**
 * This runnable is used to refresh the data and sorting.
 * 
 */
class AllAppsRefreshRunnable implements Runnable {
    final AllAppsView view;

    AllAppsRefreshRunnable(AllAppsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // A run that starts while another is loading returns without loading anything, and
        // leaves the other run's flag set.
        if (this.view.isLoading) {
            return;
        }
        try {
            this.view.isLoading = true;
            
            // With preload enabled only installed apps are loaded; otherwise all apps are loaded.
            if (LauncherUtils.isPreloadEnabled(view.launcher)) {
                this.view.loadInstalledApps();
            } else {
                this.view.loadAllApps();
            }

            PandaBoxDrawer.setAllAppsEnabled(false);

            // The widget flag is cleared only if it is set.
            if (PandaBoxDrawer.isWidgetEnabled()) {
                PandaBoxDrawer.setWidgetEnabled(false);
            }
        } finally {
            // Resetting in finally means an exception thrown while loading cannot leave isLoading
            // set.
            this.view.isLoading = false;
        }
    }
}
