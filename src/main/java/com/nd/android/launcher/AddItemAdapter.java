/*
 * Serves AppInfo entries from the given list by position, with the position as the id. Each entry
 * is bound to an add_app_item row whose child views are cached in an IconHolder stored as the
 * row's tag.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.HashSet;
import java.util.List;

/**
 * The app rows of the add-apps dialog. In the list of all apps, the rows whose "package|class"
 * key is selected are highlighted.
 */
class AddItemAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List items;
	private final HashSet selectedKeys;
	private final boolean markSelected;

	AddItemAdapter(Context context, List items, HashSet selectedKeys, boolean markSelected) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.selectedKeys = selectedKeys;
		this.markSelected = markSelected;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo info = (AppInfo) items.get(position);
		IconHolder holder;
		// A new row looks up its three child views once; a recycled row reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.add_app_item, parent, false);
			holder = new IconHolder(this);
			holder.container = (ViewGroup) convertView.findViewById(R.id.add_item_container);
			holder.icon = (ImageView) convertView.findViewById(R.id.add_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.add_item_text);
			convertView.setTag(holder);
		} else {
			holder = (IconHolder) convertView.getTag();
		}
		holder.intent = info.intent;
		holder.title.setText(info.title);
		holder.icon.setImageDrawable(info.icon);
		boolean selected = false;
		// A row without a component is never marked. The key is the package, a bar, then the
		// class, e.g. "com.a|com.a.Main".
		if (markSelected && info.intent != null && info.intent.getComponent() != null) {
			String key = info.intent.getComponent().getPackageName() + "|"
					+ info.intent.getComponent().getClassName();
			selected = selectedKeys.contains(key);
		}
		// Colour 0 is transparent, which also clears a highlight left on a recycled row.
		holder.container.setBackgroundColor(selected ? Color.parseColor("#E0E4EC") : 0);
		return convertView;
	}
}
