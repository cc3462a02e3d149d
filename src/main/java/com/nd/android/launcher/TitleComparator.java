package com.nd.android.launcher;

import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders model2 AppInfo items by label. Anything else fails the cast in compare.
 */
class TitleComparator implements Comparator {

	public int compareTitles(com.nd.android.pandahome2.model2.AppInfo paramAppInfo1,
			com.nd.android.pandahome2.model2.AppInfo paramAppInfo2) {
		// A null label sorts after every non-null label; two null labels compare as equal.
		if ((paramAppInfo1.getLabel() == null) || (paramAppInfo2.getLabel() == null)) {
			if (paramAppInfo1.getLabel() != null) {
				return -1;
			}
			if (paramAppInfo2.getLabel() != null) {
				return 1;
			}
			return 0;
		}
		return CompareUtils.compareStrings(paramAppInfo1.getLabel(), paramAppInfo2.getLabel());
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		return compareTitles((com.nd.android.pandahome2.model2.AppInfo) paramObject1, (com.nd.android.pandahome2.model2.AppInfo) paramObject2);
	}
}
