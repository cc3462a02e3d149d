/*
 * Orders AppInfo items alphabetically by title through CompareUtils.compareStrings; compare casts
 * both arguments, so callers must pass only AppInfo objects.
 */
package com.nd.android.launcher;

import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class AppTitleComparator implements Comparator {
	public int compareTitles(AppInfo item1, AppInfo item2) {
		return CompareUtils.compareStrings(item1.title.toString(),
				item2.title.toString());
	}

	public int compare(Object o1, Object o2) {

		return compareTitles((AppInfo) o1, (AppInfo) o2);
	}

}
