/*
 * Adds use-count and install-time text views to the shared item holder; LatestInstallAdapter fills
 * both.
 */
package com.nd.android.pandahome2.livefolder;

import android.widget.TextView;

import com.nd.android.launcher.ItemViewHolder;

class ViewHolder extends ItemViewHolder {

	public TextView useCountView;
	public TextView installTimeView;
	
	final LatestInstallAdapter adapter;
	
	ViewHolder(LatestInstallAdapter _adapter) {
		adapter = _adapter;
	}
}
