/*
 * Orders model app entries by label, comparing non-null labels through CompareUtils.
 */
package com.nd.android.launcher;

import com.nd.android.util.CompareUtils;

import java.util.Comparator;

class TitleComparator implements Comparator {

	public int compareTitles(com.nd.android.pandahome2.model2.AppInfo first,
			com.nd.android.pandahome2.model2.AppInfo second) {
		// A null label sorts after every non-null label; two null labels compare as equal.
		if ((first.getLabel() == null) || (second.getLabel() == null)) {
			// For example, a label "Mail" against null returns -1, so Mail sorts first.
			if (first.getLabel() != null) {
				return -1;
			}
			if (second.getLabel() != null) {
				return 1;
			}
			return 0;
		}
		return CompareUtils.compareStrings(first.getLabel(), second.getLabel());
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Both arguments must be model AppInfo objects, or the casts throw ClassCastException.
		return compareTitles((com.nd.android.pandahome2.model2.AppInfo) lhs, (com.nd.android.pandahome2.model2.AppInfo) rhs);
	}
}
