/*
 * Holds one selectable icon set's theme id, Chinese and English names, icon and preview drawables,
 * bound to the IconSetActivity given at construction.
 */
package com.nd.android.pandahome2.theme;

import android.graphics.drawable.Drawable;

class IconItem {

	public String themeId;
	public String name;
	public String englishName;
	public Drawable iconDrawable;
	public Drawable previewDrawable;

	final IconSetActivity activity;

	IconItem(IconSetActivity activity) {
		this.activity = activity;
	}

}
