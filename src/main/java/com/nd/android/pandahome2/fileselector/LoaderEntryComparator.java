/*
 * The sort order FileLoaderTask uses before posting a load. Higher types come first, so the type-9
 * icon entry added at /sdcard heads the list. After that, directories come before files, and each
 * group is ordered by the task's locale-sensitive collator; for example, folder "b" comes before
 * file "a".
 */
package com.nd.android.pandahome2.fileselector;

import java.util.Comparator;

/**
 * 文件加载器条目比较器
 * 
 */
class LoaderEntryComparator implements Comparator {
	final FileLoaderTask owner;

	LoaderEntryComparator(FileLoaderTask owner) {
		this.owner = owner;
	}

	public final int compareEntries(FileEntry object1, FileEntry object2) {
		if (object1.type > object2.type) {
			return -1;
		} else if (object1.type < object2.type) {
			return 1;
		}
		if (object1.getFile().isDirectory()
				&& object2.getFile().isDirectory()) {
			return owner.collator.compare(object1.getName().toString(),
					object2.getName().toString());
		} else if (object1.getFile().isDirectory()) {
			return -1;
		} else if (object2.getFile().isDirectory()) {
			return 1;
		} else {
			return owner.collator.compare(object1.getName().toString(),
					object2.getName().toString());
		}
	}

	public final int compare(Object object1, Object object2) {
		return this.compareEntries((FileEntry) object1,
				(FileEntry) object2);
	}
}
