/*
 * Binds the list of DownloadItem objects that DownloadedActivity passes in to rows of
 * download_list_item. A row shows the item's icon or the activity's default icon, its name,
 * version, formatted size and download time. The action text depends on the item's state.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

/**
 * Rows of the downloaded list: icon, name, version, size, download time and what a tap offers.
 */
class DownloadedAdapter extends BaseAdapter {
	final DownloadedActivity activity;
	/**
	 * The adapter reads this list but never changes it. Its contents change only through whoever
	 * holds the same list.
	 */
	private final List items;
	private final LayoutInflater inflater;

	DownloadedAdapter(DownloadedActivity downloadedActivity, Context context, List items) {
		activity = downloadedActivity;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position is the row id; rows have no stable id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The progress area and delete button are hidden only when a row is inflated. Recycled
		// rows keep them hidden because this adapter never shows them again.
		if (view == null) {
			view = inflater.inflate(R.layout.download_list_item, parent, false);
			view.findViewById(R.id.ll_progress).setVisibility(View.GONE);
			view.findViewById(R.id.tv_delete).setVisibility(View.GONE);
		}
		DownloadItem item = (DownloadItem) items.get(position);
		((ImageView) view.findViewById(R.id.im_imageInfo)).setImageBitmap(item.getIcon() == null ? activity.defaultIcon : item.getIcon());
		((TextView) view.findViewById(R.id.tv_title)).setText(item.getName());
		((TextView) view.findViewById(R.id.tv_version)).setText(activity.getString(R.string.common_version) + ":" + (item.getVersionCode() == null ? "" : item.getVersionCode()));
		((TextView) view.findViewById(R.id.tv_size)).setText(activity.getString(R.string.common_size) + ":" + Formatter.formatFileSize(activity, item.getTotalSize()));
		((TextView) view.findViewById(R.id.tv_time)).setText(activity.getString(R.string.common_download_time) + ":" + (item.getDownloadTime() == null ? "" : item.getDownloadTime()));
		TextView oper = (TextView) view.findViewById(R.id.tv_oper);
		// 40001 (downloaded) offers install and 40003 (installed) offers uninstall. Any other
		// state, such as 40002 failed, leaves the text empty; a recycled row has its old text
		// cleared.
		if (item.getState() == 40001) {
			oper.setText(R.string.common_button_install);
		} else if (item.getState() == 40003) {
			oper.setText(R.string.common_button_uninstall);
		} else {
			oper.setText("");
		}
		return view;
	}
}
