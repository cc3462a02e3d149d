/*
 * Feeds the in-progress download list. It binds each DownloadTask to a reused row held by a
 * DownloadingViewHolder, and the task's status code picks the labels and what is visible. One
 * DownloadingItemClickListener per bind serves both row buttons. Statuses 40000 and 40005 show a
 * progress bar and downloaded/total size, and 40002 shows a red failure line.
 */
package com.nd.android.softmgr.downloadmgr;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FormatUtils;

import java.util.List;

class DownloadingAdapter extends BaseAdapter {
	final DownloadingActivity activity;

	/**
	 * Kept as the reference passed in, not copied, so the adapter reads whatever that list holds
	 * at bind time.
	 */
	List items;
	private LayoutInflater inflater;
	private Context context;

	public DownloadingAdapter(DownloadingActivity activity, Context context, List items) {
		this.activity = activity;
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		DownloadTask dItem = (DownloadTask) items.get(position);
		View view;
		DownloadingViewHolder viewHolder;

		// Same row layout as the finished list, but this holder also looks up the progress bar and
		// the rate text.
		if (convertView == null) {
			view = inflater.inflate(R.layout.download_list_item, null);
			
			viewHolder = new DownloadingViewHolder(this);
			viewHolder.icon = (ImageView) view.findViewById(R.id.im_imageInfo);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.version = (TextView) view.findViewById(R.id.tv_version);
			viewHolder.size = (TextView) view.findViewById(R.id.tv_size);
			viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
			viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
			viewHolder.operButton = (TextView) view.findViewById(R.id.tv_oper);
			viewHolder.rate = (TextView) view.findViewById(R.id.tv_rate);
			viewHolder.progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		String version = activity.context.getText(R.string.common_version) + ":";
		String fsize = activity.context.getText(R.string.common_size) + ":";
		viewHolder = (DownloadingViewHolder) view.getTag();
		
		viewHolder.icon.setImageBitmap(dItem.getIcon());
		viewHolder.title.setText(dItem.getName());
		viewHolder.version.setText(new StringBuilder(String.valueOf(version))
				.append(dItem.getVersion()).toString());
		String totalSize = FormatUtils.formatSize(dItem.getTotalSize(), 2);
		viewHolder.size.setText(new StringBuilder(String.valueOf(fsize)).append(totalSize).toString());
		// Reset to black on every bind, because the failure case turns it red and rows are
		// recycled.
		viewHolder.time.setTextColor(Color.BLACK);
		
		DownloadingItemClickListener listener = new DownloadingItemClickListener(this, position);
		viewHolder.operButton.setOnClickListener(listener);
		// The delete-button label depends on status: 40000 shows pause, 40002 retry and 40005
		// continue.
		switch (dItem.getProgress()) {
		case 40000:
			viewHolder.deleteButton.setText(R.string.common_button_pause);
			break;
		case 40002:
			viewHolder.deleteButton.setText(R.string.common_button_retry);
			break;
		case 40005:
			viewHolder.deleteButton.setText(R.string.common_button_continue);
			break;
		}
		// Both buttons share one listener, which tells them apart by view id.
		viewHolder.deleteButton.setOnClickListener(listener);
		
		switch (dItem.getProgress()) {
		// Statuses 40000 and 40005 both replace the size line with downloaded/total and show the
		// progress row.
		case 40000:
		case 40005:
			long dlSize = dItem.getDownloadedSize();
			long sumSize = dItem.getTotalSize();
			String current = FormatUtils.formatSize(dlSize, 2);
			String total = FormatUtils.formatSize(sumSize, 2);
			viewHolder.size.setText(new StringBuilder(String.valueOf(fsize)).append(current).append("/").append(total).toString());
			viewHolder.time.setVisibility(View.GONE);
			viewHolder.progressLayout.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setMax(100);
			// The percent is downloaded/total times 100, truncated: 3 MB of 8 MB gives 37.5, shown
			// as 37 on the bar and "37%" as text.
			viewHolder.progressBar.setProgress((int)(dlSize / (float)sumSize * 100));
			viewHolder.rate.setText(new StringBuilder(String.valueOf((int)(dlSize / (float)sumSize * 100))).append("%").toString());
			viewHolder.operButton.setText(activity.context.getString(R.string.common_button_del));
			break;
		// A failed download hides the progress row and uses the time line for a red failure
		// message.
		case 40002:
			viewHolder.progressLayout.setVisibility(View.GONE);
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setTextColor(Color.RED);
			viewHolder.time.setText(activity.context.getString(R.string.common_download_failed));
			viewHolder.operButton.setText(activity.context.getString(R.string.common_button_del));
			break;
		}
		
		return view;
	}

}
