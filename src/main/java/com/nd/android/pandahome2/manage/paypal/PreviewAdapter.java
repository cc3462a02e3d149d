/*
 * Single-item gallery adapter: every position shows the same preview, read from the local cache
 * file whose name AppUtil derives from the URL and the 91space cache folder.
 */
package com.nd.android.pandahome2.manage.paypal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nd.android.util.AppUtil;

/**
 * The gallery of the pay screen: the theme's preview image, from the image cache once fetched.
 */
class PreviewAdapter extends BaseAdapter {
	private final Context context;
	private final String previewUrl;

	PreviewAdapter(Context context, String previewUrl) {
		this.context = context;
		this.previewUrl = previewUrl;
	}

	public int getCount() {
		return 1;
	}

	public Object getItem(int position) {
		return previewUrl;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and its size and scale are set again on each bind.
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(240, 320));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String file = AppUtil.buildImageCacheName(previewUrl, "/sdcard/PandaHome2/caches/91space/");
		// The file is decoded on every bind; createFromPath gives null when it cannot be read, so
		// the view stays empty until the cache holds it.
		view.setImageDrawable(Drawable.createFromPath(file));
		return view;
	}
}
