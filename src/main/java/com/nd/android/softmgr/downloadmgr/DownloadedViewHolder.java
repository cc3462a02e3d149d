/*
 * Holds a row's child views, looked up once at inflation, so DownloadedAdapter can rebind recycled
 * rows without searching again; the adapter reference is only stored.
 */
package com.nd.android.softmgr.downloadmgr;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DownloadedViewHolder {
	final DownloadedAdapter adapter;
	
	DownloadedViewHolder(DownloadedAdapter adapter){
		this.adapter = adapter;
	}
	
	public TextView operButton;
	public TextView deleteButton;
	public TextView time;
	public TextView size;
	public TextView version;
	public TextView title;
	public ImageView icon;
	public LinearLayout progressLayout;
	
}
