/*
 * Supplies a Gallery with one ImageView per bitmap in a fixed array; imgs must be non-null, and
 * its length is the item count.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

class DetailImageAdapter extends BaseAdapter {
	
	final TodayHotDetailActivity activity;

	private Context ctx;

	private Bitmap[] imgs;

	public DetailImageAdapter(TodayHotDetailActivity activity, Context c, Bitmap[] i) {
		
		this.activity = activity;
		ctx = c;
		imgs = i;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only new views get wrap-content gallery sizing, FIT_XY stretching and 20-pixel padding on
	 * every side; a recycled convertView is taken to be one of these and only has its bitmap
	 * swapped.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = null;
		if (convertView == null) {
			image = new ImageView(ctx);
			image.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(20, 20, 20, 20);

		} else {
			image = (ImageView) convertView;
		}
		image.setImageBitmap(imgs[position]);
		return image;
	}
}
