package com.nd.android.pandahome2.model;

/**
 * One row of the Theme table as ThemeManager lists it: id, names, version and type.
 */
public class ThemeInfo {
	public String themeId;
	public String name;
	public String englishName;
	public String version;
	public int versionCode = -1;
	public int type = -1;
	public String idFlag;

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
