package com.nd.android.launcher;

/**
 * One entry of the add-folder dialog: 0 latest installed, 1 often used, 2 new user folder,
 * 3 folder of chosen apps.
 */
class FolderMenuItem {
	final int type;
	final CharSequence title;

	FolderMenuItem(int type, CharSequence title) {
		this.type = type;
		this.title = title;
	}

	@Override
	public String toString() {
		return title.toString();
	}
}
