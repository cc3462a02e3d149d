/*
 * Fills a shared static map once, when the class loads, with the same "10,10" string for every
 * lowercased box and workspace app key.
 */
package com.nd.android.pandahome2.theme;

import java.util.HashMap;

public class IconSizeMap {

	public static final HashMap sizeMap = new HashMap();
	
	public IconSizeMap() {
		super();
	}

	static {
		// The loop length comes from boxAppKeys alone, so workspaceAppKeys must be at least as
		// long; keys that differ only in case end up as one entry.
		for (int i=0; i<ThemeResourceKeys.boxAppKeys.length; ++i) {
			sizeMap.put(ThemeResourceKeys.boxAppKeys[i].toLowerCase(), "10,10");
			sizeMap.put(ThemeResourceKeys.workspaceAppKeys[i].toLowerCase(), "10,10");
		}
	}
}
