/*
 * FileFilter that accepts files whose name starts with the given prefix, case-sensitively; for
 * example, "abc" accepts both "abc.jpg" and "abcd.jpg". The receiver uses it to pick preview
 * pictures for deletion.
 */
package com.nd.android.pandahome2.assit;

import java.io.File;
import java.io.FileFilter;

class PrefixFileFilter implements FileFilter {

	private final String prefix;
	final ThemeManageReceiver2 receiver;
	
	PrefixFileFilter(ThemeManageReceiver2 receiver,String prefix){
		this.receiver = receiver;
		this.prefix = prefix;
	}

	public boolean accept(File pathname) {
		String name = pathname.getName();
		return name.startsWith(prefix);
	}
}
