/*
 * Keeps the image view of one grid cell, set as the cell's tag by ComponentGridAdapter.getView.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.widget.ImageView;

public class GridItemHolder {
	final ComponentGridAdapter adapter;

	public GridItemHolder(ComponentGridAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
}
