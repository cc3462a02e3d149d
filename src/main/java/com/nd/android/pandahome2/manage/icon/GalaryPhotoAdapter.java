/*
 * Backs the photo grid with the picture paths posted by PictureScanTask, decoding a thumbnail of
 * at most 80 px each time a cell is bound.
 */
package com.nd.android.pandahome2.manage.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

class GalaryPhotoAdapter extends BaseAdapter {
	final IconChooseGalaryActivity activity;
	ArrayList<String> paths = new ArrayList<String>();
	Context context;

	public GalaryPhotoAdapter(IconChooseGalaryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public String getItem(int arg0) {
		return this.paths.get(arg0);
	}

	public void clearPaths() {
		// No observers are notified here; the only shown caller hides the photo grid at the same
		// moment.
		this.paths.clear();
	}

	public void addPath(String newPath) {
		this.paths.add(newPath);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.paths.size();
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
		// 80 by 80 matches the thumbnail limit in decodeThumbnail.
		itemView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
		itemView.setBackgroundResource(R.drawable.photo_inner);
		itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Decoding runs synchronously inside getView, so every rebind decodes the file again; when
		// it returns null, a recycled view keeps the bitmap it showed before.
		Bitmap photo = activity.decodeThumbnail(this.paths.get(arg0));
		if (photo != null) {
			itemView.setImageBitmap(photo);
		}

		return itemView;
	}

}
