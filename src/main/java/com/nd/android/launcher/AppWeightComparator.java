/*
 * Orders AppInfo items by CompareUtils.compareFloat on weight and breaks ties by comparing the
 * title text.
 */
package com.nd.android.launcher;

import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class AppWeightComparator implements Comparator {

	/**
	 * 比较2个AppInfo的大小,用于排序
	 */
	public int compareItems(AppInfo a, AppInfo b) {
		if (CompareUtils.compareFloat(a.weight,
				b.weight) == 0) {
			return CompareUtils.compareStrings(a.title.toString(),
					b.title.toString());
		} else {
			return CompareUtils.compareFloat(a.weight, b.weight);
		}
	}

	@Override
	public int compare(Object compareOne, Object compareTwo) {
		// Both arguments are cast, so any element that is not an AppInfo throws
		// ClassCastException.
		return compareItems((AppInfo) compareOne,
				(AppInfo) compareTwo);
	}
}
