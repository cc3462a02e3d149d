/*
 * Caches one upgrade row's child views; UpgradeListAdapter stores it in the row's tag so recycled
 * rows skip findViewById.
 */
package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

class UpgradeItemHolder {
	public ImageView checkIcon;
	public ImageView icon;
	public TextView titleView;
	public TextView updateTimeView;
	public TextView versionView;
	public TextView availVersionView;
	public TextView updateButton;
	final UpgradeListAdapter owner;
	
	UpgradeItemHolder(final UpgradeListAdapter owner) {
		this.owner = owner;
	}
}
