/*
 * View holder that RequiredListAdapter stores as a row's tag so a recycled row skips findViewById;
 * it keeps the row's six views and its owning adapter.
 */
package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RequiredItemHolder {
	/** 图标 */
	public ImageView icon;
	/** 名称 */
	public TextView title;
	/** 星级 */
	public ImageView star;
	/** 版本 */
	public TextView version;
	/** 大小 */
	public TextView size;
	/** 下载状态按钮 */
	public TextView status;
	final RequiredListAdapter owner;

	RequiredItemHolder(RequiredListAdapter owner) {
		this.owner = owner;
	}
}
