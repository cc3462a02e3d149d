package com.nd.android.pandahome2.folder;

import com.nd.android.launcher.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders shortcuts by package modified time, newest first; both arguments must be AppInfo.
 */
public class DefaultSortComparator implements Comparator{

	public int compareByPackage(AppInfo lhs, AppInfo rhs) {
		long lr= lhs.lastModified;
		long rr= rhs.lastModified;
		return -CompareUtils.compareLong(lr, rr);
	}

	public int compare(Object object, Object object2) {
		AppInfo p= (AppInfo)object;
		AppInfo q= (AppInfo)object2;
		return compareByPackage(p, q);
	}

}
