package com.nd.android.pandahome2.dockbar;

/**
 * A row of the apps table. The holder's fields keep the columns: timestamp _id, type ref_id (the
 * bar), packageName intent, cellX appWidgetId, lastModified container, flags displayMode, iconPath
 * iconPackage, className iconResource, screen iconType, cellY isShortcut, sortOrder itemType,
 * label uri.
 */
public class ItemInfo extends DockBarItemInfo implements DockBarItem {

	public void setId(long id) {
		setTimestamp(id);
	}

	public long getId() {
		return getTimestamp();
	}

	public void setSliderId(int sliderId) {
		setType(sliderId);
	}

	public void setIntent(String intent) {
		setPackageName(intent);
	}

	public String getIntentUri() {
		return getPackageName();
	}

	public void setAppWidgetId(int appWidgetId) {
		setCellX(appWidgetId);
	}

	public void setContainer(long container) {
		setLastModified(container);
	}

	public long getContainer() {
		return getLastModified();
	}

	public void setDisplayMode(int displayMode) {
		setFlags(displayMode);
	}

	public int getDisplayMode() {
		return super.getFlags();
	}

	public int getSliderId() {
		return getType();
	}

	public void setIconPackage(String iconPackage) {
		setIconPath(iconPackage);
	}

	public String getIconPackage() {
		return getIconPath();
	}

	public void setIconResource(String iconResource) {
		setClassName(iconResource);
	}

	public String getIconResource() {
		return getClassName();
	}

	public void setIconType(int iconType) {
		setScreen(iconType);
	}

	public int getIconType() {
		return getScreen();
	}

	public byte[] getIconData() {
		return getIcon();
	}

	public void setIsShortcut(int isShortcut) {
		setCellY(isShortcut);
	}

	public void setItemType(int itemType) {
		setSortOrder(itemType);
	}

	public int getItemType() {
		return getSortOrder();
	}

	public void setUri(String uri) {
		setLabel(uri);
	}

	public String getUri() {
		return getLabel();
	}
}
