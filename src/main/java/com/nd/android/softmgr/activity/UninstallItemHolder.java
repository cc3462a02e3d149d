/*
 * View holder for an uninstall list row, keeping icon, title, version, star and size views plus
 * the adapter that owns it.
 */
package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

class UninstallItemHolder {
	/** 图标 */
	public ImageView icon;
	/** 名称 */
	public TextView title;
	/** 版本 */
	public TextView version;
	/** 星级 */
	public ImageView star;
	/** 大小 */
	public TextView size;
	final UninstallListAdapter owner;

	UninstallItemHolder(UninstallListAdapter owner) {
		this.owner = owner;
	}

}
