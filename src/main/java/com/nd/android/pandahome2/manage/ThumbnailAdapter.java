/*
 * Grid adapter for the slide show chooser's thumbnails. Its items are ThumbnailHolder objects
 * added through addItem, which also refreshes the views. getView loads each bitmap lazily and
 * caches it behind a soft reference, so memory pressure can drop the bitmap and it is loaded again
 * on the next draw.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.pandahomepro.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

class ThumbnailAdapter extends BaseAdapter {
	
	final SlideShowChooser chooser;
	Context context;
	ArrayList items;
	
	public  ThumbnailAdapter(SlideShowChooser chooser,Context context) {
		this.items = new ArrayList();
		this.chooser = chooser;
		this.context = context;
	}
	
	public ArrayList getItems() {
		return this.items;
	}
	
	public void addItem(ThumbnailHolder holder) {
		this.items.add(holder);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are assumed to be PictureThumbView; any other view type would fail the
		// cast.
		SlideShowChooser.PictureThumbView thumbView = (convertView != null) ? (SlideShowChooser.PictureThumbView) convertView : new SlideShowChooser.PictureThumbView(this.chooser,this.context);
		Bitmap bitmap = (Bitmap) ((ThumbnailHolder) this.items.get(position)).bitmapRef.get();
		// Null means the bitmap was never loaded or was cleared by the garbage collector, so it is
		// reloaded from the path through the chooser.
		if (bitmap == null) {
			bitmap = this.chooser.loadThumbnail(((ThumbnailHolder) this.items.get(position)).path);
			((ThumbnailHolder) this.items.get(position)).bitmapRef = new SoftReference(bitmap);
		}
		thumbView.thumbImage.setImageBitmap(bitmap);
		// Select-all marks the holder itself, so its checked state stays true even after
		// allSelected is later turned off.
		if (this.chooser.allSelected) {
			((ThumbnailHolder) this.items.get(position)).checked = true;
		}
		thumbView.checkBox.setChecked(((ThumbnailHolder) this.items.get(position)).checked);
		// The holder is stored as the check box tag so it can be retrieved from the box.
		thumbView.checkBox.setTag(this.items.get(position));
		thumbView.checkBox.setButtonDrawable(R.drawable.btn_checkbox_bg);
		return thumbView;
	}
}
