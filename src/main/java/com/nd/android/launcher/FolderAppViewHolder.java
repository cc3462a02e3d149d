/*
 * Holds the icon and title views of one folder adapter row, together with the adapter that owns
 * it.
 */
package com.nd.android.launcher;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.pandabox.view.AppViewHolder;

class FolderAppViewHolder {
	ImageView icon;
	TextView title;

	FolderAppViewHolder(FolderAppAdapter owner) {
		this.owner = owner;
	}

	final FolderAppAdapter owner;
}
