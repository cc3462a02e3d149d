/*
 * Orders AppInfo items by lastModified via CompareUtils.compareLong, falling back to their titles
 * when the times are equal.
 */
package com.nd.android.launcher;

import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * 按修改时间和标题比较应用
 */
class AppModifiedTimeComparator implements Comparator
{
	@SuppressWarnings("unchecked")
	@Override
	public int compare(Object a, Object b)
	{
		// Non-AppInfo arguments throw ClassCastException here, and a null title throws
		// NullPointerException when the times tie.
		return compareItems((AppInfo) a, (AppInfo) b);
	}

	/**
	 * 按最后修改时间排序
	 * 如果时间相同,按名字排序
	 * @param a a应用
	 * @param b b应用 
	 */
	public int compareItems(AppInfo a, AppInfo b)
	{
		return CompareUtils.compareLong(a.lastModified, b.lastModified) == 0 ? CompareUtils
				.compareStrings(a.title.toString(), b.title.toString()) : CompareUtils.compareLong(
				a.lastModified, b.lastModified);
	}
}
