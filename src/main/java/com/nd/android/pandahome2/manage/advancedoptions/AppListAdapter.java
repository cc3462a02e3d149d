/*
 * Adapts a list of AppItem objects to the platform's activity_list_item rows, showing each item's
 * icon and label. Rows are recycled: a new row gets an ItemHolder whose views are looked up, sized
 * and styled once and then stored as the row's tag, while a reused row only reads that holder
 * back.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class AppListAdapter extends BaseAdapter {
		/**
		 * Every element must be an AppItem, since getView casts each one; the list is held by
		 * reference.
		 */
		private List items = null;

		private LayoutInflater inflater;

		final DeskItemMover owner;

		public AppListAdapter(DeskItemMover owner, List items2, Context c) {
			this.owner = owner;
			this.items = items2;
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * The position serves as the id, so an item's id changes if the list is reordered.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			AppItem item = (AppItem) items.get(position);

			if (convertView == null) {
				holder = new ItemHolder(this);
				convertView = inflater.inflate(android.R.layout.activity_list_item, null);
				holder.icon = (ImageView) convertView.findViewById(android.R.id.icon);
				holder.title = (TextView) convertView.findViewById(android.R.id.text1);

				ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
				// LayoutParams sizes are raw pixels, so the icon box is 72 by 72 pixels, and the
				// 10-pixel padding on each side leaves 52 by 52 for the scaled image.
				lp.width = 72;
				lp.height = 72;
				holder.icon.setLayoutParams(lp);
				holder.icon.setPadding(10, 10, 10, 10);
				holder.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

				lp = holder.title.getLayoutParams();
				lp.height = ViewGroup.LayoutParams.FILL_PARENT;
				holder.title.setLayoutParams(lp);
				holder.title.setGravity(Gravity.CENTER_VERTICAL);
				holder.title.setTextColor(Color.BLACK);

				convertView.setTag(holder);
			} else
				holder = (ItemHolder) convertView.getTag();

			// Set on every call, for new and recycled rows alike, so a reused row never keeps the
			// previous item's icon or label.
			holder.icon.setImageDrawable(item.icon);
			holder.title.setText(item.label);

			return convertView;
		}
	}
