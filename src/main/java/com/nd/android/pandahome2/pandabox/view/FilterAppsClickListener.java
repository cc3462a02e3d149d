package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;
import android.os.Handler;

import com.nd.android.pandahome2.model2.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dismisses the confirm dialog and kills the running apps that are not in the excluded set.
 */
class FilterAppsClickListener implements DialogInterface.OnClickListener{
    /**
     * The dialog listener that created this one; its owner holds the dialog, the running apps and
     * the apps view.
     */
    final CloseAllClickListener owner;

    FilterAppsClickListener(CloseAllClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.confirmDialog.dismiss();
        List<AppInfo> killedApps = new ArrayList<AppInfo>();
        // An app is killed unless its "package|class" key is in the excluded set.
        for (AppInfo app : (List<AppInfo>) this.owner.owner.runningApps) {
            // This key format has to match the entries in the locked set, or no app will count
            // as excluded.
            String appName = app.getPackageName() + "|"
                    + app.getClassName();

            if (!this.owner.owner.appsView.updateCurrentPanel().contains(appName)) {
                killedApps.add(app);
            }
        }
        this.owner.owner.killApps(killedApps);
        // The refresh runs 500 ms after the kill request is made.
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }

}
