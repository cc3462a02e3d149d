/*
 * Item view tag that links its icon view, label and AppInfo; SlidingView.hideItem reads it.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.widget.ImageView;

import com.nd.android.pandahome2.model2.AppInfo;

public class ItemViewHolder {
	public ImageView icon;
	public AppTextView label;
	public AppInfo app;

}
