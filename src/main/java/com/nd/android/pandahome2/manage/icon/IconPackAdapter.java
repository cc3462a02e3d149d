/*
 * Backs the icon grid of one pack. items holds icon names within activity.currentPackName, and
 * each bind loads the icon through IconLoader using the combined pack and icon key.
 */
package com.nd.android.pandahome2.manage.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class IconPackAdapter extends BaseAdapter {
	final IconChooseThirdActivity activity;
	ArrayList<String> items = new ArrayList<String>();
	Context context;

	public IconPackAdapter(IconChooseThirdActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public String getItem(int arg0) {
		return this.items.get(arg0);
	}

	public void clearItems() {
		// Observers are not notified; the shown caller hides the grid at the same time.
		this.items.clear();
	}

	public void addItem(String item) {
		this.items.add(item);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ImageView itemView;
		if (arg1 == null) {
			itemView = new ImageView(this.context);
		} else {
			itemView = (ImageView) arg1;
		}
		itemView.setLayoutParams(new AbsListView.LayoutParams(50, 50));
		itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		itemView.setPadding(8, 8, 8, 8);

		// Icons are addressed as "<package>|<icon>"
		String icon = activity.currentPackName + "|" + this.items.get(arg0);
		// currentPackName is read at bind time, so it has to be set before the items of a new pack
		// are added.
		Drawable d = IconLoader.loadIcon(activity.context, icon);
		// A null result falls back to a generic placeholder drawable.
		if (d != null) {
			itemView.setBackgroundDrawable(d);
		} else {
			itemView.setBackgroundDrawable(activity.context.getResources()
					.getDrawable(R.drawable.unknow32));
		}

		return itemView;
	}

}
