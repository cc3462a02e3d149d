/*
 * Builds each row of the search result list from a SoftItem: icon, name, version and size text,
 * star image, and an action button whose label follows the item's status code. Rows are reused
 * through a ViewHolder kept in the view's tag. Each bind attaches a SearchDownloadClickListener
 * for the activity and that row's item. The icon comes from the item's own bitmap, else from the
 * installed app with that identifier, else from the activity's default icon.
 */
package com.nd.android.softmgr.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.List;

class SearchListAdapter extends BaseItemAdapter {
	/**
	 * Taken from the context in the constructor and used here only to look up icons of installed
	 * packages.
	 */
	private PackageManager packageManager = null;
	final SoftMgrSearchActivity activity;

	public SearchListAdapter(SoftMgrSearchActivity activity, Context context, List data) {
		super(context, data);
		this.activity = activity;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		SoftItem item = items.get(position);
		// Only a fresh inflate looks up the child views; a recycled row reuses the holder from its
		// tag, so every view below is set again on each call to clear values left from another
		// row.
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(R.layout.soft_mgr_soft_list_item, null);
			holder.iconView = (ImageView) view.findViewById(R.id.im_icon);
			holder.nameView = (TextView) view.findViewById(R.id.tv_title);
			holder.statusIconView = (ImageView) view.findViewById(R.id.im_star);
			holder.sizeView = (TextView) view.findViewById(R.id.tv_version);
			holder.versionView = (TextView) view.findViewById(R.id.tv_size);
			holder.descView = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Bitmap bmIcon = item.getIcon();
		// A missing or recycled bitmap triggers a lookup by identifier. A package that is not
		// installed throws NameNotFoundException, which is ignored, and a non-bitmap drawable
		// leaves bmIcon unchanged; both cases reach the default-icon check.
		if (bmIcon == null || bmIcon.isRecycled()) {
			try {
				Drawable appIcon = packageManager.getApplicationIcon(item.getIdentifier());
				if (appIcon instanceof BitmapDrawable) {
					bmIcon = ((BitmapDrawable) appIcon).getBitmap();
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (bmIcon == null || bmIcon.isRecycled()) {
				bmIcon = activity.defaultIcon;
			}
		}
		holder.iconView.setImageBitmap(bmIcon);

		holder.nameView.setText(item.getName());
		// Example: version name 1.2 with size text 3MB gives "<version label>:1.2 | 3MB" in the
		// view held as sizeView.
		holder.sizeView.setText(new StringBuilder(activity.getString(R.string.common_version)).append(":")
				.append(item.getVersionName()).append(" | ").append(item.getSizeText()).toString());
		holder.versionView.setText(new StringBuilder(activity.getString(R.string.common_size)).append(":")
				.append(item.getSizeText()).toString());
		// Star values 0 to 5 each pick a drawable; any other value sets no image, so a recycled
		// row keeps its previous stars.
		switch (item.getStar()) {
		case 0:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_0);
			break;
		case 1:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_1);
			break;
		case 2:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_2);
			break;
		case 3:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_3);
			break;
		case 4:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_4);
			break;
		case 5:
			holder.statusIconView.setImageResource(R.drawable.soft_mgr_star_5);
			break;
		}

		// Background and text color are reset first because only status 40003 changes them, and a
		// recycled row must not keep that look.
		holder.descView.setBackgroundResource(R.drawable.soft_mgr_normal_btn_selector);
		holder.descView.setTextColor(Color.BLACK);
		// Status -1 shows download; 40000 to 40005 show pause, install, retry, installed, upgrade
		// and continue. Any other value leaves the text unchanged.
		switch (item.getStatus()) {
		case -1:
			holder.descView.setText(R.string.common_button_download);
			break;
		case 40000:
			holder.descView.setText(R.string.common_button_pause);
			break;
		case 40001:
			holder.descView.setText(R.string.common_button_install);
			break;
		case 40002:
			holder.descView.setText(R.string.common_button_retry);
			break;
		case 40003:
			holder.descView.setBackgroundResource(R.drawable.soft_mgr_normal_btn_pressed);
			holder.descView.setTextColor(Color.WHITE);
			holder.descView.setText(R.string.common_has_install);
			break;
		case 40004:
			holder.descView.setText(R.string.common_upgrade);
			break;
		case 40005:
			holder.descView.setText(R.string.common_button_continue);
			break;
		}
		
		// A new listener on each bind, so the button acts on the item now shown even when the row
		// view is reused.
		holder.descView.setOnClickListener(new SearchDownloadClickListener(activity, item));

		return view;
	}
}
