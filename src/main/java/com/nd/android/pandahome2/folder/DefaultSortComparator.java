package com.nd.android.pandahome2.folder;

import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.util.CompareUtils;

import java.util.Comparator;

/**
 * Orders shortcuts by package modified time, newest first; both arguments must be ShortcutInfo.
 */
public class DefaultSortComparator implements Comparator{

	public int compareByPackage(ShortcutInfo lhs, ShortcutInfo rhs) {
		long lr= lhs.lastModified;
		long rr= rhs.lastModified;
		return -CompareUtils.compareLong(lr, rr);
	}

	public int compare(Object object, Object object2) {
		ShortcutInfo p= (ShortcutInfo)object;
		ShortcutInfo q= (ShortcutInfo)object2;
		return compareByPackage(p, q);
	}

}
