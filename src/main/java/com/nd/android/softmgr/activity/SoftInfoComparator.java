/*
 * Orders SoftItems by download state, multiplying the difference by sortOrder, so 1 sorts
 * ascending and -1 descending.
 */
package com.nd.android.softmgr.activity;

import java.util.Comparator;

class SoftInfoComparator implements Comparator {
	private int sortOrder;

	public int compareItems(SoftItem first, SoftItem second) {
		return (first.getDownloadState() - second.getDownloadState()) * sortOrder;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((SoftItem) lhs, (SoftItem) rhs);
	}

	public SoftInfoComparator(int sortOrder) {
		// The default of 1 is replaced at once by the argument.
		this.sortOrder = 1;
		this.sortOrder = sortOrder;
	}
}
