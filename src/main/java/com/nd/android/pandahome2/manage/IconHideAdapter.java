/*
 * List adapter that shows each AppInfo with its icon, its label and a badge telling whether the
 * app is hidden. Hidden state is read live from the activity's hiddenIds set, keyed by
 * StringUtils.getAppKey. Rows redrawn after hiddenIds changes therefore show the new badge without
 * any change to the adapter's list.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IconHideAdapter extends BaseAdapter {	
	final IconHideActivity activity;

	/**
	 * Filled once in the constructor, so later changes to the caller's list are not seen here.
	 */
	private List items = null;
	
	public IconHideAdapter(IconHideActivity activity,List list) {
		this.activity = activity;
		if (items == null) {
			items = new ArrayList();
		}
		items.addAll(list);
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
		ItemViewHolder holder = null;
		AppInfo item = null;
		boolean hidden = false;
		String text = "";
		// Views are inflated only when not recycled; the ItemViewHolder stored as the tag caches
		// the three child views so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.icon_hide_item, null);
			holder = new ItemViewHolder();
			holder.thumb = (ImageView) convertView
					.findViewById(R.id.hide_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.hide_icon_name);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.hide_display_icon);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		item = (AppInfo) items.get(position);
		hidden = activity.hiddenIds.contains(StringUtils.getAppKey(item));
		text = item.getLabel();
		holder.title.setText(text);
		holder.thumb.setImageDrawable(item.loadIcon(activity));

		// The badge drawable is chosen on every bind, so a recycled row never keeps the badge of
		// the app it showed before.
		if (hidden) {
			holder.badge.setImageResource(R.drawable.ih_hid);
		} else {
			holder.badge.setImageResource(R.drawable.ih_dis);
		}
		return convertView;
	}
}
