/*
 * Background task that fetches the apps of one category and posts them to the category view's
 * handler for display. When icon loads are still pending elsewhere, it also loads each missing
 * icon itself, and afterwards posts the same list again with a task that also sets a flag.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

class CategoryLoadTask implements Runnable {
    final CategoryItemView categoryView;
    private final AppOrder categoryInfo;
    private final Context context;

    CategoryLoadTask(CategoryItemView view, Context context, AppOrder appOrder) {
        this.categoryView = view;
        this.context = context;
        this.categoryInfo = appOrder;
    }

    @Override
    public void run() {
        List<AppInfo> apps = LauncherUtils.getAppLoader(this.context).getAppsOfCategory(this.context, this.categoryInfo);
        // Sampled once before posting. Any nonzero persistTaskCount selects the second pass below.
        boolean noPendingLoads = PandaBoxDrawer.persistTaskCount == 0;
        // The first post happens in every case, so the list is shown before any icon work.
        this.categoryView.handler.post(new AdapterClearAndFillTask(this, apps));
        if (!noPendingLoads) {
            // The loop walks a copy of the list, so changes made to the posted list while it runs
            // do not disturb this iteration.
            List<AppInfo> apps2 = new ArrayList(apps);
            for (AppInfo info : apps2) {
                // Wait until the drawer is ready before loading the next icon
                while (!PandaBoxDrawer.menuFlagFour) {
                    try {
                        // Each check sleeps 100 microseconds, and exceptions such as interruption
                        // are swallowed, so polling continues.
                        TimeUnit.MICROSECONDS.sleep(100);
                    } catch (Exception e) {
                    }
                }
                 // Only apps not reporting isEnabled get loadIcon, and each call runs on this
                 // background thread.
                 if (!info.isEnabled(this.context)) {
                    info.loadIcon(this.context);
                }
            }
            // Posted once every icon has been attempted, passing the original list rather than the
            // copy.
            this.categoryView.handler.post(new AdapterClearFillAndFlagTask(this, apps));
        }
    }
}
