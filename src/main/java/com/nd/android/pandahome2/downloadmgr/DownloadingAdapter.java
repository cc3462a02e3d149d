/*
 * Shows each running download as a row of download_list_item with its icon, name, percent and a
 * cancel button. The button broadcasts receiver_cancel_download with the item. CancelReceiver
 * reads that extra and interrupts the matching thread by id.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * Rows of the downloading list: icon, name, progress, and a button that cancels the download.
 */
class DownloadingAdapter extends BaseAdapter {
	final DownloadingActivity activity;
	/**
	 * The activity's list. The adapter reads it, and the activity changes it.
	 */
	private final List<DownloadItem> items;
	private final LayoutInflater inflater;

	DownloadingAdapter(DownloadingActivity downloadingActivity, List<DownloadItem> items) {
		activity = downloadingActivity;
		this.items = items;
		inflater = LayoutInflater.from(downloadingActivity);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The delete button and time are hidden only at inflation; recycled rows keep them
			// hidden.
			view = inflater.inflate(R.layout.download_list_item, parent, false);
			view.findViewById(R.id.tv_delete).setVisibility(View.GONE);
			view.findViewById(R.id.tv_time).setVisibility(View.GONE);
		}
		// Final so the click listener below can capture the row's item.
		final DownloadItem item = items.get(position);
		((ImageView) view.findViewById(R.id.im_imageInfo)).setImageBitmap(item.getIcon() == null ? activity.defaultIcon : item.getIcon());
		((TextView) view.findViewById(R.id.tv_title)).setText(item.getName());
		// Computed in long before the cast: 300 of 1200 bytes gives 25. A total size of 0 or less,
		// still unknown, gives 0.
		int percent = item.getTotalSize() > 0 ? (int) (item.getProgress() * 100 / item.getTotalSize()) : 0;
		((ProgressBar) view.findViewById(R.id.pb_progress)).setProgress(percent);
		((TextView) view.findViewById(R.id.tv_rate)).setText(percent + "%");
		TextView oper = (TextView) view.findViewById(R.id.tv_oper);
		oper.setText(R.string.common_button_cancell);
		// A recycled row gets a new listener for its current item, so a click never cancels the
		// item the row showed before.
		oper.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent cancel = new Intent("receiver_cancel_download");
				// The item travels serialized; the receiver finds the thread through the copy's
				// id, not through this object.
				cancel.putExtra("extra_downloaditem", item);
				activity.sendBroadcast(cancel);
			}
		});
		return view;
	}
}
