package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders apps by use count, most used first. Equal counts fall back to label order.
 */
class ItemComparator implements Comparator {
	public int compareUsage(AppInfo a, AppInfo b) {
		if (CompareUtils.compareInt(a.getUseCount(), b.getUseCount()) == 0) {
			return CompareUtils.compareStrings(a.getLabel(), b.getLabel());
		}
		return CompareUtils.compareInt(a.getUseCount(), b.getUseCount()) * (-1);
	}

	public int compare(Object o1, Object o2) {
		return compareUsage((AppInfo) o1, (AppInfo) o2);
	}
}
