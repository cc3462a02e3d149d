/*
 * Multiplies the rank difference by direction, so 1 ascends and -1 descends. For example, ranks 3
 * and 7 give -4, or 4 with -1.
 */
package com.nd.android.softmgr.activity;

import java.util.Comparator;

class SortOrderComparator implements Comparator {
	private int direction = 1;
	public SortOrderComparator(int direction) {
		this.direction = direction;
	}
	
	public int compareValue(SoftItem item1,SoftItem item2){
		return (item1.getRank() - item2.getRank()) * direction;
	}
	
	public int compare(Object object1,Object object2){
		return this.compareValue((SoftItem)object1, (SoftItem)object2);
	}
	
}
