package com.nd.android.softmgr.activity;

import java.util.Comparator;

/**
 * Orders items by rank, with the difference multiplied by direction. Example: ranks 3 and 5 with
 * direction -1 give 2, so rank 5 sorts first.
 */
class SortOrderComparator implements Comparator {
	private int direction = 1;
	public SortOrderComparator(int direction) {
		this.direction = direction;
	}
	
	public int compareValue(SoftItem f1,SoftItem f2){
		int rs =  (f1.getRank() - f2.getRank()) * direction;
		return rs;
	}
	
	public int compare(Object f1,Object f2){
		return this.compareValue((SoftItem)f1, (SoftItem)f2);
	}
	
}
