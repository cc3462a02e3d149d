package com.nd.android.pandahome2.dockbar;

/**
 * One row of the apps table, as DockbarManager turns it into a launcher item.
 */
public interface DockBarItem {

	long getId();

	long getContainer();

	int getItemType();

	/**
	 * The bar the row belongs to (ref_id); in the dock bars an item's flags carry it.
	 */
	int getSliderId();

	String getTitle();

	String getIntentUri();

	int getIconType();

	String getIconPackage();

	String getIconResource();

	byte[] getIconData();

	String getUri();

	int getDisplayMode();
}
