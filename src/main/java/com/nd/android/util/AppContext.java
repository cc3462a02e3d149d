package com.nd.android.util;

import com.nd.android.pandahome2.model.ThemeItem;

/**
 * State the theme screens share: the theme last shown in detail, and whether the list of
 * installed themes changed since it was last read.
 */
public class AppContext {

	private static AppContext instance;

	public ThemeItem currentTheme;

	public boolean themeListChanged;

	public static synchronized AppContext getInstance() {
		if (instance == null)
			instance = new AppContext();
		return instance;
	}
}
