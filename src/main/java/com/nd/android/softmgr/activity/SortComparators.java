/*
 * Static factories that pair a sort key with a direction: every ascending method builds its
 * comparator with 1 and every descending one with -1.
 */
package com.nd.android.softmgr.activity;

/** 几种排序类 */
public class SortComparators {
	
	
	/**
	 * Name uses NameComparator, size FileSizeComparator, version SoftInfoComparator and grade
	 * SortOrderComparator; each call returns a new instance.
	 */
	public static NameComparator nameAscending() {
		return new NameComparator(1);
	}
	
	public static NameComparator nameDescending() {
		return new NameComparator(-1);
	}
	
	
	public static FileSizeComparator sizeAscending() {
		return new FileSizeComparator(1);
	}
	
	public static FileSizeComparator sizeDescending() {
		return new FileSizeComparator(-1);
	}
	
	public static SoftInfoComparator versionAscending(){
		return new SoftInfoComparator(1);
	}
	
	public static SoftInfoComparator versionDescending(){
		return new SoftInfoComparator(-1);
	}
	
	/**
	 * RequiredTabClickListener switches between these two grade factories on each grade click.
	 */
	public static SortOrderComparator gradeAscending() {
		return new SortOrderComparator(1);
	}
	
	public static SortOrderComparator gradeDescending() {
		return new SortOrderComparator(-1);
	}
	
	/**
	 * hot returns a SizeComparator and update a DescriptionNumberComparator, each built with the same 1 or -1
	 * argument.
	 */
	public static SizeComparator hotAscending() {
		return new SizeComparator(1);
	}
	
	public static SizeComparator hotDescending() {
		return new SizeComparator(-1);
	}
	
	public static DescriptionNumberComparator updateAscending() {
		return new DescriptionNumberComparator(1);
	}
	
	public static DescriptionNumberComparator updateDescending() {
		return new DescriptionNumberComparator(-1);
	}
}
