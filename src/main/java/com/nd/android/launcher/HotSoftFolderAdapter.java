/*
 * Feeds the hot-apps folder's grid with one row per recommended app, showing its title and an icon
 * read from a cached file on external storage. Rows are recycled: a holder with the label and icon
 * views sits in each row's tag, so the views are looked up only once.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.hotsoft.HotSoftInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.List;

/**
 * The recommended apps of the hot-apps folder: title and the icon HotSoftLoader cached under
 * /sdcard/PandaHome2/hotsoft/icon/<market url>/.
 */
class HotSoftFolderAdapter extends BaseAdapter {
	final HotSoftFolder folder;
	private final LayoutInflater inflater;
	private final List<HotSoftInfo> items;

	HotSoftFolderAdapter(HotSoftFolder folder, Context context, List<HotSoftInfo> items) {
		this.folder = folder;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever the list order changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HotSoftInfo info = items.get(position);
		FolderViewHolder holder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.folder_application_boxed, parent, false);
			holder = new FolderViewHolder(folder);
			holder.label = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		holder.label.setText(info.getTitle());
		String cacheDir = "/sdcard/PandaHome2/hotsoft//icon/" + info.getMarketUrl() + "/";
		// createFromPath returns null when the cached file is missing or unreadable.
		Drawable icon = Drawable.createFromPath(AppUtil.buildImageCacheName(info.getIconUrl(), cacheDir));
		// The default icon is set in that case, so a recycled row does not keep the previous
		// entry's image.
		holder.icon.setImageDrawable(icon != null ? icon : PandaResources.getDefaultIcon());
		return convertView;
	}
}
