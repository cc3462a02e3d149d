/*
 * Holds the image and text views of one wallpaper list row, so a reused row can be rebound without
 * looking them up again.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemViewHolder {
	public ImageView image;
	public ImageView icon;
	public TextView title;
	public TextView size;
	public TextView time;
	public TextView progress;

	final WallpaperListAdapter outer;

	public ListItemViewHolder(final WallpaperListAdapter outer) {
		this.outer = outer;
	}
}
