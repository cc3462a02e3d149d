/*
 * Holds the icon and title views of one list row, linked to an AppListAdapter.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder
{
	ItemHolder(AppListAdapter adapter)
	{
		this.owner = adapter;
	}

	final AppListAdapter owner;

	public ImageView icon;
	public TextView title;
}
