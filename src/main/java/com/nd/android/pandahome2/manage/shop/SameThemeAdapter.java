/*
 * Gallery adapter for related themes on the detail screen. Items are added one at a time, and each
 * row shows the image cached on the SD card for that theme's source URL. The theme object is set
 * as the view's tag so a click handler can read it from the view.
 */
package com.nd.android.pandahome2.manage.shop;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

class SameThemeAdapter extends BaseAdapter {
	private List items = new ArrayList();
	final ThemeShopThemeDetailActivity activity;
	
	public SameThemeAdapter(ThemeShopThemeDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * clear and addItem do not notify the gallery; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void clear() {
		items.clear();
	}
	
	public void addItem(ThemeBase item) {
		items.add(item);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.layoutInflater.inflate(R.layout.theme_shop_sametheme_gallery_item, null);
		}
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imgTheme);
		ThemeBase theme = (ThemeBase) items.get(position);
		// The image is only read from the local cache path built from the source URL; nothing here
		// downloads it.
		String filePath = AppUtil.buildImageCacheName(theme.getSourceUrl(), "/sdcard/PandaHome2/caches/91space/");
		Uri uri = Uri.parse(filePath);
		imageView.setImageURI(uri);
		
		view.setTag(theme);
		
		return view;
	}
}
