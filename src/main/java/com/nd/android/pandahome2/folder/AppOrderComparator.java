/*
 * Orders AppInfo entries for a folder's edit view by how often each app has been launched. Apps
 * without an intent sort after all others, and launch counts are fetched through the owning view's
 * launcher only once per AppInfo and then cached in its orderIndex.
 */
package com.nd.android.pandahome2.folder;

import android.content.Intent;

import com.nd.android.launcher.AppInfo;
import com.nd.android.util.AppUtil;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Raw Comparator: compare casts both arguments, so the sorted collection must hold only AppInfo
 * objects.
 */
class AppOrderComparator implements Comparator{
    final UserFolderEditView owner;

    AppOrderComparator(UserFolderEditView owner){
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareApps((AppInfo) lhs, (AppInfo) rhs);
    }

    public int compareApps(AppInfo app1, AppInfo app2) {
        int result;
        Intent intent1 = app1.intent;
        Intent intent2 = app2.intent;
        // Both intents null gives 0; a null intent on either side places that app after the other.
        if (intent1 == null) {
            result = intent2 == null ? 0 : 1;
        } else if (intent2 == null) {
            result = -1;
        } else {
            String pkgName1 = intent1.getComponent() == null ? null : intent1.getComponent().getPackageName();
            String pkgName2 = intent2.getComponent() == null ? null : intent2.getComponent().getPackageName();
            // An orderIndex of -1 means not yet known. It is filled from the launch count and stored on
            // the AppInfo, so later comparisons skip the lookup.
            if (app1.orderIndex == -1) {
                app1.orderIndex = AppUtil.getLaunchNum(owner.launcher, pkgName1);
            }
            if (app2.orderIndex == -1) {
                app2.orderIndex = AppUtil.getLaunchNum(owner.launcher, pkgName2);
            }
            // Negating the result of CompareUtils.compareInt reverses its order, so both sides are
            // compared by cached launch count in the opposite direction.
            result = -CompareUtils.compareInt(app1.orderIndex, app2.orderIndex);
        }
        return result;
    }
}
