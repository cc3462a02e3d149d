/*
 * Immutable entry of the add-group list: resolved title, optional icon, type code and owning
 * adapter.
 */
package com.nd.android.launcher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AddGroupItem {
	
	public final int type;
	
	public final CharSequence title;
	
	public final Drawable icon;

	public AddGroupItem(AddGroupAdapter adaptercontextitem, Resources resources,
			int i, int j, int k) {
		owner = adaptercontextitem;
		title = resources.getString(i);
		// An icon id of -1 means the entry has no icon, and icon stays null.
		if (j != -1) {
			icon = resources.getDrawable(j);
		} else {
			icon = null;
		}
		type = k;
	}

	final AddGroupAdapter owner;
}
