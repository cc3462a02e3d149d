/*
 * A shortcut list entry whose label comes from a string resource; its type code selects the screen
 * that ShortcutTypeClickListener starts.
 */
package com.nd.android.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ShortcutItem {
	public final CharSequence label;
	public final Drawable icon;
	public final int type;
	final ShortcutListAdapter owner;

	public ShortcutItem(ShortcutListAdapter owner, Resources res, int labelRes,
			int iconRes, int type) {
		this.owner = owner;
		label = res.getString(labelRes);
		// An iconRes of -1 means no icon, which leaves icon null.
		if (iconRes != -1) {
			icon = res.getDrawable(iconRes);
		} else {
			icon = null;
		}
		this.type = type;
	}
}
