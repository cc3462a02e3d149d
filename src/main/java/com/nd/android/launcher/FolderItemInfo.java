/*
 * Item record for a folder, adding an expanded flag and a display title.
 */
package com.nd.android.launcher;

public class FolderItemInfo extends ItemInfo {

	public FolderItemInfo() {

	}

	public boolean expanded;

	public CharSequence title;

}
