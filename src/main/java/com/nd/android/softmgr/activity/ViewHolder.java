package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for SearchListAdapter, so a reused row does not look them up again.
 */
class ViewHolder {
    final SearchListAdapter owner;
    
    ViewHolder(SearchListAdapter owner){
        this.owner = owner;
    }
    public TextView descView;
    /**
     * icon
     */
    public ImageView iconView;
    /**
     * 软件名称
     */
    public TextView nameView;
    /**
     * 下载状态图标(新品/安装)
     */
    public ImageView statusIconView;
		public TextView versionView;
		public TextView sizeView;
	}
