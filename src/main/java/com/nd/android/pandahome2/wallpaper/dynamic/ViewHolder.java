/*
 * Caches one list row's child views so they need not be looked up again; the constructor leaves
 * all view fields null for the row builder to assign.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder
{
	ViewHolder(DynamicWallpaperAdapter adapter) {
		this.adapter = adapter;
	}

	public LinearLayout container;
	public ImageView preview;
	public TextView title;
	public ProgressBar progress;
	public TextView status;
	public TextView action;
	public TextView summary;
	public TextView badge;
	final DynamicWallpaperAdapter adapter;

}
