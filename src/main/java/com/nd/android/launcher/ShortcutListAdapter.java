/*
 * Feeds a fixed list of five shortcut entries to a list view, each row reusing a view holder kept
 * in the row's tag.
 */
package com.nd.android.launcher;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

/**
 * The shortcut kinds of the add-shortcut dialog: direct dial (4), direct message (5), contact (6),
 * bookmark (7) and settings (8). The type is what ShortcutTypeClickListener opens.
 */
class ShortcutListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Raw list holding only ShortcutItem entries; getView casts them back.
	 */
	private final ArrayList items = new ArrayList();

	ShortcutListAdapter(Launcher launcher) {
		inflater = launcher.getLayoutInflater();
		Resources resources = launcher.getResources();
		// Insertion order fixes positions: position 0 is type 4 through position 4 as type 8.
		items.add(new ShortcutItem(this, resources, R.string.menu_shortcut_direct_dial_title, -1, 4));
		items.add(new ShortcutItem(this, resources, R.string.menu_shortcut_direct_message_title, -1, 5));
		items.add(new ShortcutItem(this, resources, R.string.menu_shortcut_contact_title, -1, 6));
		items.add(new ShortcutItem(this, resources, R.string.menu_shortcut_bookmark_title, -1, 7));
		items.add(new ShortcutItem(this, resources, R.string.menu_shortcut_settings_title, -1, 8));
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, not the type: the contact entry has id 2 but type 6.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutItem item = (ShortcutItem) getItem(position);
		AppViewHolder holder;
		// A new row is inflated once and its two child views cached in the holder; recycled rows
		// take the holder from the tag and skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.launcher_menu_add_shortcut_item, parent, false);
			holder = new AppViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.item_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		// Both fields are set on every call, so a recycled row never keeps an earlier entry's text
		// or icon.
		holder.title.setText(item.label);
		holder.icon.setImageDrawable(item.icon);
		return convertView;
	}
}
