/*
 * Keeps one row's label and icon views, tied to its owning HotSoftFolder.
 */
package com.nd.android.launcher;

import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.pandabox.view.AppViewHolder;

class FolderViewHolder
{
	public TextView label;//标题
	public ImageView icon;//图标
	final HotSoftFolder owner;
	FolderViewHolder(HotSoftFolder owner) {
		this.owner = owner;
	}
}
