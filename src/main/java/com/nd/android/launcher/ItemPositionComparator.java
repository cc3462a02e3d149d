/*
 * Sorts AppInfo items by ascending weight using CompareUtils.compareFloat and breaks equal weights
 * by comparing labels, so items sharing a weight appear in label order.
 */
package com.nd.android.launcher;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
	public int compareItems(AppInfo item1, AppInfo item2) {
		if (CompareUtils.compareFloat(item1.getWeight(), item2.getWeight()) == 0) {
			String titleA = item1.getLabel();
			String titleB = item2.getLabel();
			return CompareUtils.compareStrings(titleA, titleB);

		} else {
			return CompareUtils.compareFloat(item1.getWeight(), item2
					.getWeight());
		}
	}

	public int compare(Object o1, Object o2) {

		return compareItems((AppInfo) o1, (AppInfo) o2);
	}

}
