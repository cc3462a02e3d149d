/*
 * Caches the cover, name and count views of one folder-grid cell so that a recycled cell is
 * rebound without lookups.
 */
package com.nd.android.pandahome2.manage.icon;

import android.widget.ImageView;
import android.widget.TextView;

public class GalaryViewHolder {
	public ImageView coverView;
	public TextView nameView;
	public TextView countView;
	final IconChooseGalaryActivity owner;

	public GalaryViewHolder(IconChooseGalaryActivity owner) {
		this.owner = owner;
	}

}
