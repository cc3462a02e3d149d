/*
 * Background task that fetches one category's apps and posts them to the category view's handler
 * through ListRefreshRunnable. Outside debug builds it then waits on the drawer flag, loads each
 * missing icon on this thread and posts DataRefreshRunnable with the same list.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;

import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;

import java.util.List;
import java.util.concurrent.TimeUnit;

class CategoryRefreshTask implements Runnable {
    final CategoryItemView categoryView;
    private final AppOrder categoryInfo;
    private final Context context;

    CategoryRefreshTask(CategoryItemView view, Context context, AppOrder appOrder) {
        this.categoryView = view;
        this.context = context;
        this.categoryInfo = appOrder;
    }

    @Override
	public void run() {
        List<AppInfo> apps = LauncherUtils.getAppLoader(this.context).getAppsOfCategory(this.context, this.categoryInfo);
        // When LauncherUtils.isDebug reports true, only the first post happens and no icons are
        // loaded here.
        boolean isDebug = LauncherUtils.isDebug();
        // Posted before any icon work, so the list appears immediately.
        this.categoryView.handler.post(new ListRefreshRunnable(this, apps));
        if (!isDebug) {
            // This alias is the same list object that was posted to the handler, not a copy.
            List<AppInfo> apps2 = apps;
            for (AppInfo info : apps2) {
                // Wait until the drawer is ready before loading the next icon
                while (!PandaBoxDrawer.menuFlagFour) {
                    try {
                        // Polls every 100 microseconds and ignores exceptions, including
                        // interruption.
                        TimeUnit.MICROSECONDS.sleep(100);
                    } catch (Exception e) {
                    }
                }
                // Icons are loaded only for apps that do not report isEnabled.
                if (!info.isEnabled(this.context)) {
                    info.loadIcon(this.context);
                }
            }
            // Posted after all icons have been attempted.
            this.categoryView.handler.post(new DataRefreshRunnable(this, apps));
        }
    }
}
