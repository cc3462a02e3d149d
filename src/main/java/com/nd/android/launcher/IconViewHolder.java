/*
 * Caches the title and icon views of one row for AddGroupAdapter.
 */
package com.nd.android.launcher;

import android.widget.ImageView;
import android.widget.TextView;

class IconViewHolder {
	final AddGroupAdapter owner;
	public TextView title;
	public ImageView icon;

	IconViewHolder(AddGroupAdapter adapter) {
		owner = adapter;
	}
}
