/*
 * Caches one app row's checkbox, icon, title and intent in the row's tag, so AppListAdapter avoids
 * repeated view lookups.
 */
package com.nd.android.pandahome2.folder;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {

	public CheckBox checkBox;
	public ImageView icon;
	public TextView title;
	public Intent intent;
	final AppListAdapter adapter;

	AppViewHolder(AppListAdapter adapter2) {
		adapter = adapter2;
	}
}
