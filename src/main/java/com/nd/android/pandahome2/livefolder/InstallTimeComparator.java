/*
 * Orders AppInfo items newest first by update time, using the shared collator on labels to break
 * ties.
 */
package com.nd.android.pandahome2.livefolder;

import com.nd.android.pandahome2.model2.AppInfo;

import java.util.Comparator;

class InstallTimeComparator implements Comparator {
    /**
     * Reversed comparison: for update times 100 and 200 this returns 1, so the 200 item sorts
     * first.
     */
    public int compareByInstallTime(AppInfo info1, AppInfo info2) {
        if (info1.getUpdateTime() < info2.getUpdateTime())
            return 1;
        else if(info1.getUpdateTime() > info2.getUpdateTime())
            return -1;
        else
            return LatestInstallHelper.collator.compare(info1.getLabel(), info2.getLabel());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByInstallTime((AppInfo) o1, (AppInfo) o2);
    }
}
