package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views for SoftMgrSoftListAdapter so recycled rows skip the view lookups.
 */
class SoftItemViewHolder {
	public ImageView iconView;
	public TextView titleView;
	public ImageView actionIconView;
	public TextView versionView;
	public TextView availVersionView;
	public TextView timeView;
	final SoftMgrSoftListAdapter owner;
	
	SoftItemViewHolder(final SoftMgrSoftListAdapter owner) {
		this.owner = owner;
	}
}
