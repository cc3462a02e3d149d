/*
 * Three-way comparisons that return -1, 0 or 1. Strings are ordered by locale through one Collator
 * for the default locale, created when the class loads.
 */
package com.nd.android.util;

import java.text.Collator;

public class CompareUtils {
	private static final Collator collator;
	
	static {
		collator = Collator.getInstance();
	}
	
	public static int compareStrings(String left, String right) {
		return collator.compare(left, right);
	}
	
	public static int compareInt(int left, int right){
		return left < right ? -1 : (left == right ? 0 : 1) ;
	}
	
	public static int compareLong(long left, long right) {
		return left < right ? -1 : (left == right ? 0 : 1) ;
	}
	
	/**
	 * A NaN on either side compares as 1.
	 */
	public static int compareFloat(float left, float right) {
		return left < right ? -1 : (left == right ? 0 : 1) ;
	}
	
}
