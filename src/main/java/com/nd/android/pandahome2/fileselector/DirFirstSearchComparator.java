/*
 * Orders entries with directories first, then by name using the owner's collator. For example, a
 * folder "Zeta" sorts before a file "alpha". The type is not consulted, so both entries need a
 * file.
 */
package com.nd.android.pandahome2.fileselector;

import java.util.Comparator;

class DirFirstSearchComparator implements Comparator {
	final FileLoader owner;

	DirFirstSearchComparator(FileLoader owner) {
		this.owner = owner;
	}

	public final int compareEntries(FileEntry object1, FileEntry object2) {
		if (object1.getFile().isDirectory()
				&& object2.getFile().isDirectory()) {
			return owner.collator.compare(object1.getName().toString(), object2
					.getName().toString());
		} else if (object1.getFile().isDirectory()) {
			return -1;
		} else if (object2.getFile().isDirectory()) {
			return 1;
		} else {
			return owner.collator.compare(object1.getName().toString(), object2
					.getName().toString());
		}
	}

	public final int compare(Object object1, Object object2) {
		return this.compareEntries((FileEntry) object1,
				(FileEntry) object2);
	}
}
