/*
 * Sorts AppInfo items by order, reversing CompareUtils.compareInt, so an item with order 5 comes
 * before one with order 3. Equal orders fall back to label order, which is not reversed.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class ItemPositionDescComparator implements Comparator {
	public int compareItemsDesc(AppInfo item1, AppInfo item2) {
		if (CompareUtils.compareInt(item1.getOrder(), item2.getOrder()) == 0) {
			String titleA = item1.getLabel();
			String titleB = item2.getLabel();
			return CompareUtils.compareStrings(titleA, titleB);

		} else {
			return CompareUtils.compareInt(item1.getOrder(), item2.getOrder())
					* (-1);
		}
	}

	public int compare(Object o1, Object o2) {
		return compareItemsDesc((AppInfo) o1, (AppInfo) o2);
	}

}
