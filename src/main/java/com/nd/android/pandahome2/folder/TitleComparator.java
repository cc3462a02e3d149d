package com.nd.android.pandahome2.folder;

import com.nd.android.launcher.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders shortcuts by title string; both arguments must be AppInfo with a non-null title.
 */
class TitleComparator implements Comparator
{
	public int compareByTitle(AppInfo lhs, AppInfo rhs) {
		String lr = lhs.title.toString();
		String rr = rhs.title.toString();
		int i = 0;
		if (lr != null && rr != null) {
			i = CompareUtils.compareStrings(lr, rr);
		}
		return i;
	}

	public int compare(Object object, Object object2) {
		AppInfo p = (AppInfo)object;
		AppInfo q = (AppInfo)object2;
		return compareByTitle(p, q);
	}
}
