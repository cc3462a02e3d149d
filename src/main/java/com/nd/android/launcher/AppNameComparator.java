/*
 * Orders AppInfo items by label, reversing the order CompareUtils.compareStrings gives, with null
 * labels placed after non-null ones.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 *
 * 比较应用的名字
 */
class AppNameComparator implements Comparator {

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object a, Object b) {
        return compareApps((AppInfo) a, (AppInfo) b);
    }

    /**
     * 比较APP的名字
     * 按名字降序排序，名字为空的排在最后
     */
    public int compareApps(AppInfo a, AppInfo b) {
        if (a.getLabel() != null && b.getLabel() != null) {
            return CompareUtils.compareStrings(a.getLabel(), b.getLabel()) * (-1);
        }

        // Reached when a label is null: a non-null a returns -1 and sorts first, a null a with a
        // non-null b returns 1, and two nulls tie at 0.
        return a.getLabel() != null ? -1 : (b.getLabel() != null ? 1 : 0);
    }
}
