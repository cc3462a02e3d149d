/*
 * Orders AppInfo items by getOrder descending, largest first, with OftenUsedHelper's collator
 * breaking ties by label.
 */
package com.nd.android.pandahome2.livefolder;

import com.nd.android.pandahome2.model2.AppInfo;

import java.util.Comparator;

class LaunchCountComparator implements Comparator {

    public int compareByLaunchCount(AppInfo info1, AppInfo info2) {
        // For orders 3 and 9 this returns 1, placing the 9 item ahead.
        if (info1.getOrder() < info2.getOrder())
            return 1;
        else if(info1.getOrder() > info2.getOrder())
            return -1;
        else
            return OftenUsedHelper.collator.compare(info1.getLabel(), info2.getLabel());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByLaunchCount((AppInfo) o1, (AppInfo) o2);
    }
}
