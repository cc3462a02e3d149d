/*
 * Holds a row's child views, including the progress bar and rate text that the finished-list
 * holder lacks, so DownloadingAdapter can rebind recycled rows; the adapter reference is only
 * stored.
 */
package com.nd.android.softmgr.downloadmgr;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class DownloadingViewHolder {
	final DownloadingAdapter adapter;
	
	DownloadingViewHolder(DownloadingAdapter adapter){
		this.adapter = adapter;
	}
	
	public TextView operButton;
	public TextView deleteButton;
	public TextView time;
	public TextView rate;
	public ProgressBar progressBar;
	public TextView size;
	public TextView version;
	public TextView title;
	public ImageView icon;
	public LinearLayout progressLayout;

}
