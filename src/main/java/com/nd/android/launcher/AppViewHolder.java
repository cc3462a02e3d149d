/*
 * Caches the title and icon views of one row for ShortcutListAdapter.
 */
package com.nd.android.launcher;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder
{
	final ShortcutListAdapter owner;
	public TextView title;
	public ImageView icon;
	
	AppViewHolder(ShortcutListAdapter adapter)
    {
		owner = adapter;
	}
}
