/*
 * Orders model2 AppInfo objects by their order value, and by label when the order values are
 * equal.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class AppInfoComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		AppInfo appInfo = (AppInfo) object1;
		AppInfo appInfo2 = (AppInfo) object2;
		return compareApps(appInfo, appInfo2);
	}

    public int compareApps(AppInfo orig, AppInfo copy)
    {
       // Equal orders, for example 2 and 2, fall back to the label comparison; otherwise the order
       // comparison decides.
       return  (CompareUtils.compareInt(orig.getOrder(), copy.getOrder()) == 0) ? CompareUtils.compareStrings(orig.getLabel(), copy.getLabel()): CompareUtils.compareInt(orig.getOrder(), copy.getOrder());
    }

}
