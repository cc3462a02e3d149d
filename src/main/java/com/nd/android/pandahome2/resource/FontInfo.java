/*
 * Holds one font found in another package, with every string starting empty. toKey joins
 * packageName and path with '@', e.g. pkg@fonts/a.ttf, the form that FontLoader.loadTypeface
 * splits.
 */
package com.nd.android.pandahome2.resource;

import android.graphics.Typeface;

import com.nd.android.util.StringUtils;

public class FontInfo {
	public FontInfo() {
		name = "";
		packageName = "";
		path = "";
		typeface = null;
		source = "";
	}

	public String name;
	public String packageName;
	public String path;
	public Typeface typeface;

	public String source;

	public String toKey() {
		return StringUtils.nullToEmpty(packageName) + "@"
				+ StringUtils.nullToEmpty(path);
	}

}
