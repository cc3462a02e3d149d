/*
 * Holds the image and title views of one theme list row so they are looked up only once per
 * inflated view.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;

class ThemeListViewHolder {
	final ThemeShopForThemeListActivity activity;
	public ImageView image;
	public TextView title;
	/**
	 * The theme shown by the row; the constructor leaves it null, so it is filled in wherever the
	 * row is bound.
	 */
	public ThemeBase theme;

	public ThemeListViewHolder(final ThemeShopForThemeListActivity activity, final View convertView) {
		this.activity = activity;
		image = (ImageView) convertView
				.findViewById(R.id.imgTheme);
		title = (TextView) convertView
				.findViewById(R.id.theme_shop_item_title);
	}

	 
}
