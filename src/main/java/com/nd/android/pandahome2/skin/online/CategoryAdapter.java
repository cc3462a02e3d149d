/*
 * Feeds the category grid in the popup: index 0 is always an "all" entry, and the WidgetInfo rows
 * added through addItems follow it. getView shows a tick image on the entry that matches the
 * activity's packageName, or on the "all" entry when that name is empty.
 */
package com.nd.android.pandahome2.skin.online;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends BaseAdapter {
	private List items = new ArrayList();
	final SkinOnlineMainActivity activity;
	
	public CategoryAdapter(SkinOnlineMainActivity skinOnlineMainActivity) {
		super();
		this.activity = skinOnlineMainActivity;
		// A blank WidgetInfo fills index 0 so that added items start at position 1; getView never
		// reads this placeholder.
		WidgetInfo all = new WidgetInfo();
		items.add(all);
	}

	public void addItems(List items) {
		this.items.addAll(items);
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
		View current = convertView;
		if (current == null) {
			current = this.activity.inflater.inflate(R.layout.widget_skin_catagory_item, null);
		}
		TextView textView = (TextView) current.findViewById(R.id.widget_skin_catagory);
		ImageView selectedImage = (ImageView) current.findViewById(R.id.widget_skin_catagory_select_img);
		// The tick is hidden first on every call, because a recycled convertView may still show it
		// from an earlier row.
		selectedImage.setVisibility(View.GONE);
		if (position == 0) {
			textView.setText(AppUtil.getAppString(R.string.widget_skin_catagory_all));
			if (StringUtils.isEmpty(this.activity.packageName)) {
				selectedImage.setVisibility(View.VISIBLE);
			}
			return current;
		}
		WidgetInfo info = (WidgetInfo) items.get(position);
		textView.setText(info.title);
		textView.setTag(info);
		// The match ignores case, so a packageName of "com.a.Clock" selects an item whose
		// packageName is "com.a.clock".
		if (this.activity.packageName != null && 
				this.activity.packageName.equalsIgnoreCase(info.packageName)) {
			selectedImage.setVisibility(View.VISIBLE);
		}
		return current;
	}
}
