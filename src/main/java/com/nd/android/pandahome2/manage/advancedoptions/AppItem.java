/*
 * Holds one app's Uri, icon and label, which AppListAdapter draws as one row.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.graphics.drawable.Drawable;
import android.net.Uri;

class AppItem {
	public Uri uri;
	public Drawable icon;
	public String label;

	final DeskItemMover owner;

	AppItem(DeskItemMover owner) {
		this.owner = owner;
	}
}
