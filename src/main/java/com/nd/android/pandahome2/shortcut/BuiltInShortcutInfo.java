package com.nd.android.pandahome2.shortcut;

import com.nd.android.pandahome2.h.ItemInfo;

/**
 * A built-in shortcut of the desktop (itemType 1013), with the package its icon comes from.
 */
public class BuiltInShortcutInfo extends ItemInfo {

	public String packageName;
}
