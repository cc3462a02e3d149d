/*
 * Supplies list rows for wallpaper downloads, reading WallpaperInfo2 entries from the list passed
 * in and drawing each according to its numeric state. Rows are reused through a ViewHolder stored
 * as the view's tag, so findViewById runs only when a new row is inflated. Each bind attaches a
 * new ItemActionClickListener carrying the row position. The action button's label switches
 * between cancel, install and uninstall by state.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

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

import java.util.List;

public class DynamicWallpaperAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	/**
	 * Held by reference rather than copied, so getCount and getView see the caller's later changes
	 * to the list.
	 */
	List items;

	public DynamicWallpaperAdapter(final Context context, final List items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so an entry's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		WallpaperInfo2 wallpaper = (WallpaperInfo2) items.get(position);
		View rowView = convertView;
		// Only a new row is inflated and given a holder; a reused convertView already carries its
		// holder in the tag set below.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.wp_dynamic_online_download_list_item, null);
			ViewHolder viewHolder = new ViewHolder(this);
			viewHolder.preview = (ImageView) rowView.findViewById(R.id.im_imageInfo);
			viewHolder.title = (TextView) rowView.findViewById(R.id.tv_title);
			viewHolder.summary = (TextView) rowView.findViewById(R.id.tv_size);
			viewHolder.progress = (ProgressBar) rowView.findViewById(R.id.pb_progress);
			viewHolder.status = (TextView) rowView.findViewById(R.id.tv_time);
			viewHolder.action = (TextView) rowView.findViewById(R.id.btn_oper);
			viewHolder.badge = (TextView) rowView.findViewById(R.id.tv_rate);
			viewHolder.container = (LinearLayout) rowView.findViewById(R.id.ll_progress);
			rowView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) rowView.getTag();
		holder.preview.setImageBitmap(wallpaper.getThumbnail());
		holder.title.setText(wallpaper.getTitle());
		// The version text is the default summary; the downloading state replaces it with a size
		// prefix.
		holder.summary.setText(wallpaper.getVersion());
		// Reset to black on each bind because a reused row may still have the red set by the
		// failed state.
		holder.status.setTextColor(Color.BLACK);
		// A new listener on each bind, so a reused row acts on its current position and not the
		// one it was first built for.
		holder.action.setOnClickListener(new ItemActionClickListener(this, position));
		// A state outside 0 to 3 matches no case and keeps whatever visibility and label the
		// reused row last had.
		switch (wallpaper.getState()) {
		case 0: // downloading
			long downloaded = wallpaper.getDownloadedSize();
			long total = wallpaper.getTotalSize();
			// Bytes divided by 1024 give kilobytes for formatSize; for example, 524288 bytes
			// become 512.0.
			String downloadedSizeText = DynamicWallpaperUtil.formatSize(((float) downloaded) / 1024f);
			holder.summary.setText(downloadedSizeText + "/" + wallpaper.getVersion());

			holder.status.setVisibility(View.GONE);
			holder.container.setVisibility(View.VISIBLE);
			holder.progress.setMax(100);
			// Computed in float, then truncated: 300 of 1200 bytes gives 0.25 × 100 = 25, and 1199
			// of 1200 gives 99 rather than 100.
			int percent = (int) (((float) downloaded / (float) total) * 100f);
			holder.progress.setProgress(percent);
			holder.badge.setText(percent + "%");
			holder.action.setText(context.getString(R.string.dynamic_wallpaper_download_cancel));
			break;
		case 1: // downloaded, not installed
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(wallpaper.getCategory());
			holder.container.setVisibility(View.GONE);
			holder.action.setText(context.getString(R.string.dynamic_wallpaper_install));
			break;
		case 2: // installed
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setText(wallpaper.getCategory());
			holder.container.setVisibility(View.GONE);
			holder.action.setText(context.getString(R.string.common_button_uninstall));
			break;
		case 3: // download failed
			holder.container.setVisibility(View.GONE);
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setTextColor(Color.RED);
			holder.status.setText(context.getString(R.string.dynamic_wallpaper_download_failed));
			holder.action.setText(context.getString(R.string.dynamic_wallpaper_download_cancel));
			break;
		}
		return rowView;
	}
}
