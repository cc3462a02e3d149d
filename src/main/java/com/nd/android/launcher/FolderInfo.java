package com.nd.android.launcher;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A folder the user made on the desktop: item type 2, holding app shortcuts whose container is
 * this folder's id.
 */
public class FolderInfo extends FolderItemInfo {

	/**
	 * The app shortcuts in the folder.
	 */
	public ArrayList contents = new ArrayList();

	/**
	 * The order the open folder shows its contents in.
	 */
	public Comparator comparator;

	/**
	 * The icon that shows this folder on the desktop.
	 */
	public FolderIcon folderIcon;

	public FolderInfo() {
		itemType = 2;
	}

	/**
	 * Adds an app to the folder.
	 */
	public void addItem(AppInfo item) {
		contents.add(item);
	}

	@Override
	public void writeToValues(android.content.ContentValues values) {
		super.writeToValues(values);
		values.put("title", title != null ? title.toString() : null);
	}
}
