/*
 * Caches the preview, name, current-use and upgrade-mask views of one download-list row, looked up
 * once from the row view. It also holds public strings describing the theme shown in that row.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

class ThemeShopViewHolder{
	
	/**
	 * The view must come from a layout with these ids; findViewById returns null for any id it
	 * cannot find.
	 */
	ThemeShopViewHolder(ThemeShopDownloadActivity activity, View view){
		this.activity = activity;
		previewView = (ImageView) view.findViewById(R.id.theme_preview);
		nameView = (TextView) view.findViewById(R.id.theme_name);
		currentUseView = (ImageView) view.findViewById(R.id.theme_current_use);
		upgradeMaskView = (ImageView) view.findViewById(R.id.theme_upgrade_mask);
	}
	
	final ThemeShopDownloadActivity activity;
	ImageView previewView;
	TextView nameView;
	ImageView currentUseView;
	ImageView upgradeMaskView;
	public String author;
	public String themeId;
	public String version;
	public String previewUrl;
	public String price;
}
