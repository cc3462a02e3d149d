/*
 * Orders SoftItems by size, and the constructor's order sets the direction.
 */
package com.nd.android.softmgr.activity;

import java.util.Comparator;

/**
 * 根据 SoftItem 中的 size 来排序
 * 
 */
class FileSizeComparator implements Comparator {
	private int order = 1;

	public FileSizeComparator(int order) {
		super();
		this.order = order;
	}

	public int compareBySize(SoftItem left, SoftItem right) {
		// The size difference is cast to int and scaled by order: sizes 300 and 100 with order -1
		// give -200, which puts the larger item first.
		int val = (int) (left.getSize() - right.getSize());
		return val * order;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareBySize((SoftItem) arg0, (SoftItem) arg1);
	}
}
