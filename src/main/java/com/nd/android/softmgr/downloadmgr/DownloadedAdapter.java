/*
 * Feeds the finished-downloads list: each row shows a task's icon, name, version and total size,
 * plus a time line and an action label for two status codes. Rows are inflated once and reused
 * through a DownloadedViewHolder kept in the view's tag, so recycled views only rebind their
 * fields. Both row buttons share one DownloadedItemClickListener bound to the row position.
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
import android.widget.TextView;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FormatUtils;

import java.util.List;

class DownloadedAdapter extends BaseAdapter {
	final DownloadedActivity activity;

	/**
	 * Kept as the reference passed in, not copied, so the adapter shows whatever that list holds
	 * when it binds.
	 */
	List items;
	private LayoutInflater inflater;
	private Context context;

	public DownloadedAdapter(DownloadedActivity activity, Context context, List items) {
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
		// The row id is the position itself, so ids shift when earlier items are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask dItem = (DownloadTask) items.get(position);
		View view;
		DownloadedViewHolder viewHolder;

		if (convertView == null) {
			// Inflated with a null parent, so the inflater does not apply the row root's layout
			// params.
			view = inflater.inflate(R.layout.download_list_item, null);
			
			viewHolder = new DownloadedViewHolder(this);
			viewHolder.icon = (ImageView) view.findViewById(R.id.im_imageInfo);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.version = (TextView) view.findViewById(R.id.tv_version);
			viewHolder.size = (TextView) view.findViewById(R.id.tv_size);
			viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
			viewHolder.operButton = (TextView) view.findViewById(R.id.tv_oper);
			viewHolder.progressLayout = (LinearLayout) view.findViewById(R.id.ll_progress);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}

		// Each label gets a trailing colon, so version "2.1" shows as the version label followed
		// by ":2.1".
		String version = activity.context.getText(R.string.common_version) + ":";
		String fsize = activity.context.getText(R.string.common_size) + ":";
		String btime = activity.context.getText(R.string.common_download_time) + ":";
		// The holder is read from the tag for new and recycled views alike, so the binding below
		// is the same in both cases.
		viewHolder = (DownloadedViewHolder) view.getTag();
		
		viewHolder.icon.setImageBitmap(dItem.getIcon());
		viewHolder.title.setText(dItem.getName());
		viewHolder.version.setText(new StringBuilder(String.valueOf(version))
				.append(dItem.getVersion()).toString());
		String totalSize = FormatUtils.formatSize(dItem.getTotalSize(), 2);
		viewHolder.size.setText(new StringBuilder(String.valueOf(fsize)).append(totalSize).toString());
		viewHolder.time.setTextColor(Color.LTGRAY);
		
		// A new listener on every bind captures the current position, so a recycled row does not
		// act on the item it showed before.
		DownloadedItemClickListener listener = new DownloadedItemClickListener(this, position);
		viewHolder.deleteButton.setOnClickListener(listener);
		viewHolder.operButton.setOnClickListener(listener);
		
		// When FormatUtils.isChinese() is false, both button labels are set to text size 11.
		if(!FormatUtils.isChinese()){
			viewHolder.deleteButton.setTextSize(11);
			viewHolder.operButton.setTextSize(11);
		}
		
		// Status 40001 sets the install label and 40003 the uninstall label; both show the time
		// line, built from the download-time label plus the task's md5 value, and hide the
		// progress row.
		switch (dItem.getProgress()) {
		case 40001: 
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setText(btime + dItem.getMd5());
			viewHolder.progressLayout.setVisibility(View.GONE);
			viewHolder.operButton.setText(activity.context.getString(R.string.common_button_install));
			break;
			
		case 40003: 
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.time.setText(btime + dItem.getMd5());
			viewHolder.progressLayout.setVisibility(View.GONE);
			viewHolder.operButton.setText(activity.context.getString(R.string.common_button_uninstall));
			break;
		}
		
		return view;
	}

}
