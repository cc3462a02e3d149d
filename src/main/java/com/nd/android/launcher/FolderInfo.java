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
	 * Adds an app to the folder, before the add-apps tile (a last entry with no intent) that an
	 * opened folder ends with.
	 */
	public void addItem(AppInfo item) {
		int end = contents.size();
		contents.add(end > 0 && ((AppInfo) contents.get(end - 1)).intent == null ? end - 1 : end, item);
	}

	@Override
	public void writeToValues(android.content.ContentValues values) {
		super.writeToValues(values);
		values.put("title", title != null ? title.toString() : null);
	}
}
